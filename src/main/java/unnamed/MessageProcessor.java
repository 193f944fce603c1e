package unnamed;

import android.os.Bundle;

/**
 * Receives the messages that ViewerRegistry hands to its listeners.
 */
public interface MessageProcessor {

    /**
     * Process a message.
     *
     * @param data the message
     */
    void processMessage(Bundle data);
}
