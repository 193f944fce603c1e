/*
 * Continuation state for a suspending call to owner.execute. Its fields hold the values that must
 * survive suspension, and invokeSuspend stores the result and re-enters execute with this
 * continuation.
 */
package unnamed;

public final class CoroutineImpl extends BaseContinuation
{
    public ExecutionContext stateB;
    public ObjectRef stateA;
    public WorkDbMigration stateD;
    public ObjectRef stateC;
    public Object arg1;
    public Object arg2;
    public Object result;
    public int labelOffset;
    public boolean started;
    public final SuspendTarget owner;
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the sign bit, leaving the lower label bits unchanged.
        this.labelOffset |= Integer.MIN_VALUE;
        return this.owner.execute(false, null, this);
    }
    
    public CoroutineImpl(final SuspendTarget owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
