/*
 * Holds one delegate plus a kind byte that decides how toString labels it: 0 for a
 * ScheduledFuture, 1 for a CancelCallback, any other value for a Disposable.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancellationHandler implements CancelHandler
{
    public final Object delegate;
    public final byte kind;
    
    @Override
    public final String toString() {
        // Each branch casts delegate to the type that belongs to its kind, so a delegate of
        // another type throws ClassCastException.
        switch (kind) {
            default: {
                return "DisposeOnCancel[" + (Disposable)delegate + ']';
            }
            case 1: {
                return "CancelHandler.UserSupplied[" + ((CancelCallback)delegate).getClass().getSimpleName() + '@' + CoroutineUtils.hexAddress(this) + ']';
            }
            case 0: {
                return "CancelFutureOnCancel[" + (ScheduledFuture<?>)delegate + ']';
            }
        }
    }
    
    public CancellationHandler(final Object delegate, final byte kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }
}
