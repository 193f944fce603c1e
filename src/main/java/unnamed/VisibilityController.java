/*
 * Animator listener that shows a view when its animation starts and, unless the animation was
 * cancelled, applies the stored visibility when it ends.
 */
package unnamed;

import android.view.View;

public final class VisibilityController extends AnimatorListenerBase {
	public final ViewAnimator view;
	public final byte visibility;
	public boolean cancelled;

	public VisibilityController(ViewAnimator view, int visibility) {
		this.view = view;
		// Narrowed to byte; View.VISIBLE, INVISIBLE and GONE are 0, 4 and 8, all within range.
		this.visibility = (byte) visibility;
		this.cancelled = false;
	}

	@Override
	public final void onAnimationEnd() {
		// The flag stops a cancelled run from applying the end visibility.
		if (!this.cancelled) {
			this.view.view.setVisibility(this.visibility);
		}

	}

	@Override
	public final void onAnimationCancel() {
		this.cancelled = true;
	}

	/**
	 * The view shows while it animates.
	 */
	@Override
	public final void onAnimationStart() {
		this.view.view.setVisibility(View.VISIBLE);
	}
}
