// Stand-in for material's TabLayout.SlidingTabIndicator (private there); a plain stand-in.
package unnamed;

import android.view.View;

/**
 * Moves something between two views as an animation runs.
 */
public class ViewTransition {
    /**
     * Sets the progress from one view to the other; this stand-in moves nothing.
     *
     * @param from     the view it leaves
     * @param to       the view it goes to
     * @param fraction how far it went, 0 to 1
     */
    public void applyProgress(final View from, final View to, final float fraction) {
    }
}
