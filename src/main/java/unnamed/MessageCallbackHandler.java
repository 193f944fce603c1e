/*
 * Handler callback that only looks at messages whose what is 0: a non-null obj goes to
 * HandlerSupport, otherwise owner.lock is briefly taken.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageCallbackHandler implements Handler.Callback {

    public final CallbackOwner owner;

    public MessageCallbackHandler(final CallbackOwner owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        if (msg.what != 0) {
            return false;
        }
        if (msg.obj != null) {
            HandlerSupport.handleObjectMessage();
            return false;
        }
        synchronized (owner.lock) {
            // Returning false leaves the message to the Handler itself.
            return false;
        }
    }
}
