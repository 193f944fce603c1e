// Stand-in for a coroutine library's context interface (a keyed set of elements); only the members LinkedContext and EmptyContext use.
package unnamed;

/**
 * An immutable set of context elements, each found by its key.
 */
public interface ExecutionContext
{
    /**
     * Returns the element with this key, or null.
     */
    ContextElement find(ContextKey key);

    /**
     * Folds the elements into initial, the innermost element first.
     */
    Object fold(Object initial, TwoArgFunction operation);

    /**
     * Returns this context without the element of this key.
     */
    ExecutionContext simplify(ContextKey key);

    /**
     * Returns this context with the elements of context added; an added element replaces the one of the same key.
     */
    default ExecutionContext plus(final ExecutionContext context) {
        return context == EmptyContext.INSTANCE ? this : (ExecutionContext) context.fold(this, new ContextFoldFunction((byte) 1));
    }
}
