// Stand-in for a library helper of unknown origin that handles messages carrying an object; it does nothing.
package unnamed;

/**
 * Helper of MessageCallbackHandler.
 */
public final class HandlerSupport
{
    private HandlerSupport() {
    }

    /**
     * Handles a message that carries an object; nothing to do here.
     */
    public static void handleObjectMessage() {
    }
}
