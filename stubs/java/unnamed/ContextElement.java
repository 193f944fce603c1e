// Stand-in for a coroutine library's context element (a context of one element under its own key).
package unnamed;

/**
 * A context that holds just itself, found by its key.
 */
public interface ContextElement extends ExecutionContext
{
    /**
     * Returns the key this element is found by.
     */
    ContextKey getKey();

    @Override
    default ContextElement find(final ContextKey key) {
        return getKey().equals(key) ? this : null;
    }

    @Override
    default Object fold(final Object initial, final TwoArgFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default ExecutionContext simplify(final ContextKey key) {
        return getKey().equals(key) ? EmptyContext.INSTANCE : this;
    }
}
