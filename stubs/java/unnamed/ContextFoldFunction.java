// Stand-in for the fold steps of a coroutine library's combined context (toString and plus).
package unnamed;

/**
 * Fold step of LinkedContext: type 0 joins the elements' texts, type 1 adds an element to a context.
 */
public final class ContextFoldFunction implements TwoArgFunction
{
    public final byte type;

    public ContextFoldFunction(final byte type) {
        this.type = type;
    }

    /**
     * Type 0: appends the element to the text gathered so far. Type 1: adds the element to the context gathered so
     * far, dropping the element of the same key there.
     */
    @Override
    public Object invoke(final Object acc, final Object element) {
        switch (type) {
            case 0: {
                final String text = (String) acc;
                return text.isEmpty() ? String.valueOf(element) : text + ", " + element;
            }
            default: {
                final ContextElement added = (ContextElement) element;
                final ExecutionContext removed = ((ExecutionContext) acc).simplify(added.getKey());
                return removed == EmptyContext.INSTANCE ? added : new LinkedContext(added, removed);
            }
        }
    }
}
