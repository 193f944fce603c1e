// Stand-in for a support library's scroll feedback interface, with the methods ProfileInstallerHandler overrides.
package unnamed;

/**
 * Receives scroll progress and scroll limits.
 */
public interface ScrollFeedbackProviderImpl
{
    /**
     * A scroll hit its limit.
     */
    void onScrollLimit(int deltaX, int deltaY, int scaleFactor, boolean event);

    /**
     * A scroll progressed.
     */
    void onScrollProgress(int x, int y, int width, int height);
}
