// Stand-in for core's ViewPropertyAnimatorListener with the View argument dropped; a plain stand-in.
package unnamed;

/**
 * Hears when an animation starts and ends.
 */
public interface AnimatorCallback {
    /** The animation started. */
    void onAnimationStart();

    /** The animation ended. */
    void onAnimationEnd();
}
