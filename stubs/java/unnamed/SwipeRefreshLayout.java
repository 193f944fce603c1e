// Stand-in for the private members of androidx SwipeRefreshLayout that SwipeRefreshAnimationListener copies; the app uses the real SwipeRefreshLayout.
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

/**
 * The state of a pull-to-refresh gesture as the copied listener reads it.
 */
public class SwipeRefreshLayout {

    /**
     * whether a refresh is running
     */
    public boolean refreshing;
    /**
     * the spinning progress drawable
     */
    public CircularProgressDrawable progress;
    /**
     * whether the listener is told when the refresh animation ends
     */
    public boolean notify;
    /**
     * the refresh listener
     */
    public OnRefreshListener listener;
    /**
     * current top offset of the circle
     */
    public int currentTargetOffsetTop;
    /**
     * the circle that shows the progress
     */
    public CircleView circleView;
    /**
     * the animation that shrinks the circle
     */
    public Animation scaleDownAnimation;

    /**
     * Reset the gesture: stop the progress and hide the circle
     */
    public void reset() {
        this.circleView.clearAnimation();
        this.progress.stop();
        this.circleView.setVisibility(View.GONE);
    }
}
