package unnamed;

public final class ConstrainedWorkerContinuation extends BaseContinuation
{
    public Object result;
    public int labelBits;
    public final ConstraintTrackingWorker owner;
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Stores the result and sets the top bit of labelBits, then re-enters owner.runWorker with null
        // arguments and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runWorker(null, null, null, this);
    }
    
    public ConstrainedWorkerContinuation(final ConstraintTrackingWorker owner, final BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
