// Stand-in for the scale animation that androidx SwipeRefreshLayout builds internally, for SwipeRefreshAnimationListener only.
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scales the circle of a pull-to-refresh gesture; type 1 shrinks it to nothing.
 */
public final class SwipeRefreshAnimation extends Animation {

    /**
     * the gesture whose circle is scaled
     */
    public final SwipeRefreshLayout layout;
    /**
     * 1: scale down
     */
    public final byte type;

    /**
     * Create a new animation
     *
     * @param layout the gesture whose circle is scaled
     * @param type   1 to scale down
     */
    public SwipeRefreshAnimation(final SwipeRefreshLayout layout, final byte type) {
        this.layout = layout;
        this.type = type;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        if (this.type == 1) {
            this.layout.circleView.setScaleX(1 - interpolatedTime);
            this.layout.circleView.setScaleY(1 - interpolatedTime);
        }
    }
}
