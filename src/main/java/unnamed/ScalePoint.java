/*
 * Holds a mutable scale factor together with a focus point; the PointF is stored as passed, so
 * later changes to it show through.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.NonNull;

public final class ScalePoint {
    public float scale;
    @NonNull
    public final PointF focus;

    public ScalePoint(float scale, @NonNull PointF focus) {
        this.scale = scale;
        this.focus = focus;
    }
}
