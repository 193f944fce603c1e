/*
 * Shared, serializable ExecutionContext that holds no elements, with one singleton INSTANCE.
 */
package unnamed;

import java.io.Serializable;

/**
 * Context with no elements: find finds nothing, plus returns the other context unchanged, fold
 * returns the initial value.
 */
public final class EmptyContext implements ExecutionContext, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyContext INSTANCE = new EmptyContext();

    /**
     * Deserialization substitutes the shared INSTANCE for any copy read from a stream, so only one
     * instance exists at run time.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final ExecutionContext simplify(ContextKey key) {
        return this;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final Object fold(Object initial, TwoArgFunction operation) {
        return initial;
    }

    @Override
    public final ExecutionContext plus(ExecutionContext context) {
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final ContextElement find(ContextKey key) {
        return null;
    }
}
