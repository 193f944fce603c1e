package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.google.android.material.shape.ShapePath;

/**
 * Extension of {@link ShadowOperation} to support rendering arc shaped shadows.
 */
public final class ArcShadowDrawer extends ShadowOperation {

    public final ShapePath.PathArcOperation operation;

    public ArcShadowDrawer(final ShapePath.PathArcOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void draw(
            final Matrix rotationMatrix,
            final ShadowPainter shadowSurface,
            final int maxAllowedShadow,
            final Canvas canvas) {
        final float startAngle = operation.startAngle;
        final float sweep = operation.sweepAngle;

        RectF rectF = new RectF(operation.left, operation.top, operation.right, operation.bottom);

        final Paint shadowPaint = shadowSurface.cornerPaint;

        // A negative sweep swaps the gradient colors and skips the path, the clip and the outward
        // inset.
        final boolean useReverseShadow = sweep < 0;
        final Path corner = shadowSurface.scratchPath;
        // These color and stop arrays are shared statics that are overwritten in place on every
        // draw.
        final int[] colorsToUse = ShadowPainter.cornerColors;
        if (useReverseShadow) {
            colorsToUse[0] = 0;
            colorsToUse[1] = shadowSurface.endColor;
            colorsToUse[2] = shadowSurface.middleColor;
            colorsToUse[3] = shadowSurface.startColor;
        } else {
            // Reset the path.
            corner.rewind();
            corner.moveTo(rectF.centerX(), rectF.centerY());
            corner.arcTo(rectF, startAngle, sweep);
            corner.close();
            // Compute the real bounds of the shadow.
            float inset = -maxAllowedShadow;
            // A negative inset grows the rectangle on every side, so 100x100 with a shadow of 10
            // becomes 120x120.
            rectF.inset(inset, inset);

            colorsToUse[0] = 0;
            colorsToUse[1] = shadowSurface.startColor;
            colorsToUse[2] = shadowSurface.middleColor;
            colorsToUse[3] = shadowSurface.endColor;
        }

        final float radius = rectF.width() / 2f;
        // A zero radius would divide by zero below and make an invalid gradient.
        if (radius <= 0f) {
            return;
        }

        // Fraction of the radius where the shadow begins. With radius 60 and shadow 10 this is
        // about 0.833, and the middle stop is about 0.917.
        final float stopScale = 1 - maxAllowedShadow / radius;

        final float[] stops = ShadowPainter.cornerStops;
        stops[1] = stopScale;
        // The middle stop sits halfway between the inner edge of the shadow and its outer edge.
        stops[2] = stopScale + (1f - stopScale) / 2f;

        RadialGradient gradient =
                new RadialGradient(
                        rectF.centerX(),
                        rectF.centerY(),
                        radius,
                        colorsToUse,
                        stops,
                        Shader.TileMode.CLAMP);
        shadowPaint.setShader(gradient);

        // Translate the shadow to make it rotate on the side of the parent shadow.
        canvas.save();
        canvas.concat(rotationMatrix);
        // Scale the shadow vertically so it follows the shape's aspect ratio.
        canvas.scale(1, rectF.height() / rectF.width());

        if (!useReverseShadow) {
            // Exclude the arc's own area before drawing.
            canvas.clipPath(corner, Region.Op.DIFFERENCE);
            canvas.drawPath(corner, shadowSurface.pathPaint);
        }
        canvas.drawArc(rectF, startAngle, sweep, true, shadowPaint);
        canvas.restore();
    }
}
