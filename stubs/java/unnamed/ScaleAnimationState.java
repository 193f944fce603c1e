// Stand-in for the SubsamplingScaleImageView library's Anim state of a scale animation; a plain stand-in.
package unnamed;

import android.graphics.PointF;

/**
 * The state of a running scale and move animation of a SubsamplingScaleImageView.
 */
public final class ScaleAnimationState {
    public long duration;
    public boolean interruptible;
    public byte easing;
    public byte origin;
    public long startTime;
    public float scaleStart;
    public float scaleEnd;
    public PointF centerEndRequested;
    public PointF centerStart;
    public PointF centerEnd;
    public PointF focusStart;
    public PointF focusEnd;
}
