// Stand-in for the private state of material's ShadowRenderer; a plain stand-in.
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paints, scratch path and colours that the shadow parts draw with.
 */
public final class ShadowPainter {
    /** Gradient colours of a corner, filled in on every draw. */
    public static final int[] cornerColors = new int[4];
    /** Gradient stops of a corner; the middle two are set on every draw. */
    public static final float[] cornerStops = {0f, 0f, .5f, 1f};

    public final Paint cornerPaint = new Paint(Paint.DITHER_FLAG);
    public final Paint pathPaint = new Paint();
    public final Path scratchPath = new Path();
    // The shadow fades from a dark edge to fully transparent.
    public int startColor = Color.argb(0x44, 0, 0, 0);
    public int middleColor = Color.argb(0x14, 0, 0, 0);
    public int endColor = Color.TRANSPARENT;
}
