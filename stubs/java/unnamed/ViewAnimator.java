// Stand-in for appcompat's AbsActionBarView, the view that its VisibilityAnimListener shows and hides; a plain stand-in.
package unnamed;

import android.view.View;

/**
 * Holds the view whose visibility an animation sets.
 */
public final class ViewAnimator {
    public View view;
}
