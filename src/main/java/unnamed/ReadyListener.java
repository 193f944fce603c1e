/*
 * Listener with a single onReady callback that takes no arguments.
 */
package unnamed;

public interface ReadyListener extends Listener {
    void onReady();
}
