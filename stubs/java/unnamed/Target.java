// Stand-in for a support library's package-private tooltip handler, reduced to the two calls ModeRunnable makes.
package unnamed;

/**
 * Something that can be shown and hidden.
 */
public interface Target
{
    /**
     * Shows it.
     */
    void show(boolean fromTouch);

    /**
     * Hides it.
     */
    void hide();
}
