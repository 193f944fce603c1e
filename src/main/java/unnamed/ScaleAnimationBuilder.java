/*
 * Collects an animation target for a SubsamplingScaleImageView and, in start, installs it as the
 * view's animation. The target scale is clamped to the view's limits, the target center is rebuilt
 * through translationForCenter when isScreenCoord is set, and the builder's duration, easing,
 * origin and interruptible settings are copied into a new ScaleAnimationState. With a focus point,
 * the end focus is also shifted by whatever fitToBounds does to the end translation.
 */
package unnamed;

import android.graphics.PointF;

import com.pdfview.subsamplincscaleimageview.SubsamplingScaleImageView;

/**
 * Builder used to create and start scale and translate animations.
 */
public final class ScaleAnimationBuilder {
    public final float targetScale;
    public final PointF targetCenter;

    public final SubsamplingScaleImageView view;
    public final PointF focusPoint;
    /**
     * These settings are copied into the state in start, replacing the fixed defaults written
     * there first.
     */
    public long durationMs = 500;
    public byte easing = 2;
    public byte origin = 1;
    public boolean        interruptible = true;
    public boolean        isScreenCoord = true;

    public ScaleAnimationBuilder(final SubsamplingScaleImageView view, final float targetScale, final PointF targetSCenter, final PointF vFocus) {
        this.view = view;
        this.targetScale = targetScale;
        this.targetCenter = targetSCenter;
        this.focusPoint = vFocus;
    }

    public ScaleAnimationBuilder(final SubsamplingScaleImageView view, final float targetScale, final PointF targetSCenter) {
        this.view = view;
        this.targetScale = targetScale;
        this.targetCenter = targetSCenter;
        this.focusPoint = null;
    }

    /**
     * Keeps the view's current scale, so only the center moves.
     */
    public ScaleAnimationBuilder(final SubsamplingScaleImageView view, final PointF targetSCenter) {
        this.view = view;
        this.targetScale = view.scale;
        this.targetCenter = targetSCenter;
        this.focusPoint = null;
    }

    /**
     * Starts the animation from the view's current scale and center.
     */
    public final void start() {
        int paddingLeft = view.getPaddingLeft();
        // View-space center of the padded content: width 1000 with left padding 20 and right
        // padding 40 gives (1000 - 40 - 20) / 2 + 20 = 490.
        int vxCenter = (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft()) / 2 + paddingLeft;
        int paddingTop = view.getPaddingTop();
        int vyCenter = (view.getHeight() - view.getPaddingBottom() - view.getPaddingTop()) / 2 + paddingTop;

        // The target scale is clamped to at least minScale() and at most maxScale before it is used anywhere
        // below.
        float targetScale = Math.max(view.minScale(), this.targetScale);
        // With minScale 0.5, maxScale 4 and a requested 6, the scale used is 4.
        targetScale = Math.min(view.maxScale, targetScale);
        PointF targetSCenter = this.targetCenter;

        // The requested center is recomputed from translationForCenter at the clamped scale, so its offsets are
        // divided by that scale.
        if (isScreenCoord) {
            float targetX = targetSCenter.x;
            float targetY = targetSCenter.y;
            targetSCenter = new PointF();
            PointF vxy = view.translationForCenter(targetX, targetY, targetScale);
            int paddingLeft1 = view.getPaddingLeft();
            int centerX = (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft()) / 2 + paddingLeft1;
            int paddingTop1 = view.getPaddingTop();
            int centerY = (view.getHeight() - view.getPaddingBottom() - view.getPaddingTop()) / 2 + paddingTop1;
            targetSCenter.set((centerX - vxy.x) / targetScale, (centerY - vxy.y) / targetScale);
        }

        ScaleAnimationState anim = new ScaleAnimationState();
        anim.duration = 500L;
        anim.interruptible = true;
        anim.easing = 2;
        anim.origin = 1;
        anim.startTime = System.currentTimeMillis();
        // The state is installed on the view before its fields are filled, so the writes below
        // land in the object the view already holds.
        view.anim = anim;
        anim.scaleStart = view.scale;

        anim.scaleEnd = targetScale;
        anim.startTime = System.currentTimeMillis();
        anim.centerEndRequested = targetSCenter;
        anim.centerStart = view.getCenter();
        anim.centerEnd = targetSCenter;
        // focusStart is the target center in current view coordinates and focusEnd is the view
        // center, so the target point travels to the middle of the view.
        anim.focusStart = view.sourceToViewCoord(targetSCenter);
        anim.focusEnd = new PointF(vxCenter, vyCenter);
        anim.duration = durationMs;
        anim.interruptible = interruptible;
        anim.easing = easing;
        anim.origin = origin;
        anim.startTime = System.currentTimeMillis();
        view.anim.getClass();

        PointF focusPoint = this.focusPoint;
        if (focusPoint != null) {
            // Calculate where translation will be at the end of the anim
            PointF centerStart = view.anim.centerStart;
            // Translation that keeps centerStart under the focus point at the target scale.
            float x = focusPoint.x - (targetScale * centerStart.x);
            float y = focusPoint.y - (targetScale * centerStart.y);
            PointF newFocusPoint = new PointF(x, y);
            view.fitToBounds(true, new ScalePoint(targetScale, newFocusPoint));
            // If fitToBounds leaves newFocusPoint unchanged, focusEnd equals the focus point; any
            // shift it applies moves focusEnd by the same amount.
            view.anim.focusEnd = new PointF(newFocusPoint.x - x + focusPoint.x, newFocusPoint.y - y + focusPoint.y);
        }
        // Requests a redraw of the view.
        view.invalidate();
    }

}
