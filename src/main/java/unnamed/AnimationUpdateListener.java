/*
 * Forwards each frame of a ValueAnimator to ViewTransition.applyProgress, with the two views given
 * at construction and the current fraction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewTransition owner;
    public final View view;
    public final View toView;


    public AnimationUpdateListener(ViewTransition owner, View view, View toView) {
        super();
        this.owner = owner;
        this.view = view;
        this.toView = toView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        // The animated fraction is the interpolated progress, so applyProgress sees eased values
        // rather than raw elapsed time.
        float fraction = animation.getAnimatedFraction();
        this.owner.applyProgress(this.view, this.toView, fraction);
    }
}
