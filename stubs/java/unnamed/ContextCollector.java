// Stand-in for the fold step that a coroutine library's combined context serialises with.
package unnamed;

/**
 * Fold step that puts each element into the next free place of an array.
 */
public final class ContextCollector implements TwoArgFunction
{
    public final ExecutionContext[] elements;
    public final IntRef count;

    public ContextCollector(final ExecutionContext[] elements, final IntRef count) {
        this.elements = elements;
        this.count = count;
    }

    /**
     * Stores element and counts it.
     */
    @Override
    public Object invoke(final Object unit, final Object element) {
        elements[count.value++] = (ExecutionContext) element;
        return UnitValue.INSTANCE;
    }
}
