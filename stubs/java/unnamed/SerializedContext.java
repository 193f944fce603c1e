// Stand-in for a coroutine library's serialisation proxy of a combined context.
package unnamed;

import java.io.Serializable;

/**
 * The serialised form of a LinkedContext: its elements as an array, joined again when read.
 */
public final class SerializedContext implements Serializable
{
    private static final long serialVersionUID = 0L;
    public final ExecutionContext[] elements;

    public SerializedContext(final ExecutionContext[] elements) {
        this.elements = elements;
    }

    /**
     * Deserialisation adds the elements up again, starting from the empty context.
     */
    private Object readResolve() {
        ExecutionContext result = EmptyContext.INSTANCE;
        for (final ExecutionContext element : elements) {
            result = result.plus(element);
        }
        return result;
    }
}
