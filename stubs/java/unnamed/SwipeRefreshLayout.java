// Stand-in for the private members of androidx SwipeRefreshLayout that SwipeRefreshAnimationListener copies; the app uses the real SwipeRefreshLayout.
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The state of a pull-to-refresh gesture as the copied listener reads it.
 */
public class SwipeRefreshLayout {

    /**
     * whether a refresh is running
     */
    public boolean e;
    /**
     * the spinning progress drawable
     */
    public CircularProgressDrawable B;
    /**
     * whether the listener is told when the refresh animation ends
     */
    public boolean G;
    /**
     * the refresh listener
     */
    public RefreshListener d;
    /**
     * current top offset of the circle
     */
    public int p;
    /**
     * the circle that shows the progress
     */
    public CircleView v;
    /**
     * the animation that shrinks the circle
     */
    public Animation D;

    /**
     * Reset the gesture: stop the progress and hide the circle
     */
    public void l() {
        this.v.clearAnimation();
        this.B.stop();
        this.v.setVisibility(View.GONE);
    }
}
