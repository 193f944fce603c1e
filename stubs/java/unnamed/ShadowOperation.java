// Stand-in for material's ShapePath.ShadowCompatOperation (package-private there); a plain stand-in.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One part of a shape's shadow that draws itself.
 */
public abstract class ShadowOperation {
    /**
     * Draws this part of the shadow.
     *
     * @param transform       where the part sits on the shape
     * @param shadowPainter   paints and colours of the shadow
     * @param shadowElevation how far the shadow reaches, in pixels
     * @param canvas          the canvas
     */
    public abstract void draw(Matrix transform, ShadowPainter shadowPainter, int shadowElevation, Canvas canvas);
}
