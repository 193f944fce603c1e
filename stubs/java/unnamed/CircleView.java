// Stand-in for androidx SwipeRefreshLayout's package-private CircleImageView, for SwipeRefreshAnimationListener only.
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The circle of a pull-to-refresh gesture; it tells its animation listener when an animation starts or ends.
 */
public class CircleView extends ImageView {

    /**
     * listener told about the circle's animations, may be null
     */
    public Animation.AnimationListener animationListener;

    /**
     * Create a new circle
     *
     * @param context the context
     */
    public CircleView(final Context context) {
        super(context);
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(getAnimation());
        }
    }
}
