/*
 * Checks three helper copies on their plainest inputs, running under Robolectric for the Android
 * Message class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The copied library helpers: the flow concurrency setting, the message callback and a resumed continuation.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest
{
    @Test
    public void defaultConcurrencyIsSixteenWithoutTheSystemProperty() {
        // Holds only when the JVM running the tests sets no such property.
        assertEquals(16, ConcurrencyConfig.defaultConcurrency);
    }

    @Test
    public void messageWithoutObjectIsLeftToTheHandler() {
        // Message.obtain() leaves obj null, and such a message is reported as unhandled.
        assertFalse(new MessageCallbackHandler(new CallbackOwner()).handleMessage(Message.obtain()));
    }

    @Test
    public void resumedContinuationGivesWhatCollectGave() {
        final SuspendLambdaContinuation continuation = new SuspendLambdaContinuation((value, c) -> "done", null);

        assertEquals("done", continuation.invokeSuspend("result"));
        // invokeSuspend keeps the result it was resumed with and returns what the collect lambda
        // gave.
        assertEquals("result", continuation.result);
    }
}
