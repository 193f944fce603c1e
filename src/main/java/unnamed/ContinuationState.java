/*
 * Continuation frame for SuspendOperation.run. invokeSuspend stores the resumed result in value,
 * sets the top bit of state and re-enters run with this frame.
 */
package unnamed;

public final class ContinuationState extends BaseContinuation {
	public Object value;

	public int[] indices;
	public int state;

	public final SuspendOperation owner;

	public ContinuationState(SuspendOperation owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.state |= Integer.MIN_VALUE;
		return this.owner.run(null, this);
	}
}
