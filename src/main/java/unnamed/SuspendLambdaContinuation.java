package unnamed;

public final class SuspendLambdaContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public TaskScope scope;
    public TaskJob job;
    public CollectorTask collector;
    public FlowSubscriber flowSubscriber;
    public Object savedValue;

    public final CollectorTask owner;

    public SuspendLambdaContinuation(final CollectorTask owner, final Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object arg) {
        // The result is stored before re-entering collect so the resumed call can read it.
        this.result = arg;
        // The sign bit marks the call as a resumption of the owner's suspending function.
        this.label |= 0x80000000;
        // collect's own result: a value when it completed, or the suspension marker
        return owner.collect(null, this);
    }
}
