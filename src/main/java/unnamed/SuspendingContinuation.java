/*
 * Saves the state of a suspended PermissionCompat.execute call; resuming stores the result, sets
 * label's top bit and calls execute again with this continuation.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public Object result;
    public Throwable exception;
    public int label;

    public SuspendingContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object arg) {
        result = arg;
        // mark the continuation as being resumed
        label |= Integer.MIN_VALUE;
        return PermissionCompat.execute(null, null, null, this);
    }
}
