// Stand-in for a coroutine library's base of compiled suspend-function state machines.
package unnamed;

/**
 * State of a suspended function; invokeSuspend re-enters the function.
 */
public abstract class BaseContinuation implements Continuation
{
    public final Continuation completion;

    public BaseContinuation(final Continuation completion) {
        this.completion = completion;
    }

    /**
     * Re-enters the suspended function with the result it waited for.
     */
    public abstract Object invokeSuspend(Object result);
}
