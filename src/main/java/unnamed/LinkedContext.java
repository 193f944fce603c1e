/*
 * Immutable execution context built as a chain: each link pairs one element (head) with the rest
 * of the context (tail), and the tail is either another link or a final single element. fold
 * visits the innermost tail first and the outermost head last. find searches from the outermost
 * head inward and returns the first match. simplify removes the element for a key, and plus folds
 * another context onto this one. Serialization replaces the chain with a SerializedContext holding
 * its elements, and direct deserialization is refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class LinkedContext implements Serializable, ExecutionContext
{
    public final ContextElement head;
    public final ExecutionContext tail;
    
    /**
     * Builds an array of size slots and hands it, along with an IntRef, to ContextCollector during
     * fold. A SerializedContext is returned only if intRef.value then equals size.
     */
    private final Object writeReplace() {
        final int size = this.size();
        final ExecutionContext[] elements = new ExecutionContext[size];
        final IntRef intRef = new IntRef();
        this.fold(UnitValue.INSTANCE, new ContextCollector(elements, intRef));
        if (intRef.value == size) {
            return new SerializedContext(elements);
        }
        Checks.fail("Check failed.");
        return null;
    }
    
    @Override
    public final int hashCode() {
        // Because the tail's hash is added recursively, the result is the sum over all elements,
        // so it does not depend on their order. This matches equals, which compares by key lookup.
        return this.tail.hashCode() + this.head.hashCode();
    }
    
    @Override
    public final Object fold(final Object initial, final TwoArgFunction operation) {
        // The tail is folded first so that the head is applied last, to the tail's accumulated
        // result.
        final Object folded = this.tail.fold(initial, operation);
        return operation.invoke(folded, this.head);
    }
    
    private final void readObject(final ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }
    
    @Override
    public final ExecutionContext plus(final ExecutionContext context) {
        // getClass() throws NullPointerException for a null context.
        context.getClass();
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        // Starting from this chain, ContextFoldFunction of kind 1 combines each element of context
        // onto the running result.
        return (ExecutionContext) context.fold(this, new ContextFoldFunction((byte) 1));
    }
    
    @Override
    public final String toString() {
        return "[" + (String) this.fold("", new ContextFoldFunction((byte) 0)) + "]";
    }
    
    @Override
    public final ContextElement find(ContextKey key) {
        LinkedContext subject = this;
        key.getClass();
        // Walks link by link in a loop rather than by recursion, so long chains do not deepen the
        // call stack. The inner loop runs once per link, and break moves on to the next link.
        while(true) {
            LinkedContext link = subject;
            while(true) {
                ContextElement element = link.head.find(key);
                if (element != null) {
                    return element;
                }
                ExecutionContext next = link.tail;
                if (!(next instanceof LinkedContext)) {
                    // The last tail is not a link, so its own find gives the answer or null.
                    return next.find(key);
                }
                subject = (LinkedContext) next;
                break;
            }
        }
    }

    @Override
    public final ExecutionContext simplify(ContextKey key) {
        key.getClass();
        final ContextElement head = this.head;
        // When the head matches, only the head is dropped and the tail is returned without
        // searching it.
        if (head.find(key) != null) {
            return this.tail;
        }
        final ExecutionContext tail = this.tail;
        final ExecutionContext simplified = tail.simplify(key);
        // Returning this when nothing changed keeps the same instance for callers that compare
        // identity.
        if (simplified == tail) {
            return this;
        }
        if (simplified == EmptyContext.INSTANCE) {
            // The head alone becomes the whole context, so a chain with one element is never
            // built. For example, link(B, A) simplified by A's key gives B once A simplifies to
            // EmptyContext.
            return head;
        }
        return new LinkedContext(head, simplified);
    }
    
    public final int size() {
        LinkedContext linkedContext = this;
        // Starts at 2: this link's head plus the final non-link tail, with one more for each
        // further link. For example, link(C, link(B, A)) gives 3.
        int n = 2;
        while (true) {
            final ExecutionContext tail = linkedContext.tail;
            if (tail instanceof LinkedContext) {
                linkedContext = (LinkedContext) tail;
            } else {
                linkedContext = null;
            }
            if (linkedContext == null) {
                break;
            }
            ++n;
        }
        return n;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof LinkedContext) {
                final LinkedContext other = (LinkedContext)o;
                // Equal sizes, together with each element of this chain being found in other under
                // its key and being equal, make the two chains equal in any order.
                if (other.size() == this.size()) {
                    LinkedContext link = this;
                    while (true) {
                        final ContextElement head = link.head;
                        if (!java.util.Objects.equals(other.find(head.getKey()), head)) {
                            return false;
                        }
                        final ExecutionContext tail = link.tail;
                        if (!(tail instanceof LinkedContext)) {
                            tail.getClass();
                            // The final tail counts as one element and is looked up like the
                            // heads.
                            final ContextElement last = (ContextElement) tail;
                            if (java.util.Objects.equals(other.find(last.getKey()), last)) {
                                return true;
                            }
                            return false;
                        }
                        link = (LinkedContext)tail;
                    }
                }
            }
            return false;
        }
        return true;
    }
    
    public LinkedContext(final ContextElement head, final ExecutionContext tail) {
        super();
        // The tail must not be null; the head is not checked.
        tail.getClass();
        this.tail = tail;
        this.head = head;
    }
}
