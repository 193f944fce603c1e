// Stand-in for core's ViewPropertyAnimatorListenerAdapter with the View argument dropped; a plain stand-in.
package unnamed;

/**
 * An animation listener whose callbacks do nothing until a subclass overrides them.
 */
public abstract class AnimatorListenerBase implements AnimatorCallback {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    /** The animation was cancelled. */
    public void onAnimationCancel() {
    }
}
