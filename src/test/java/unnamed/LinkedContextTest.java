/*
 * Builds contexts from elements of keys a, b and c with plus. It checks what results for lookup,
 * removal, replacement, equality and a Java serialisation round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * LinkedContext's set rules: adding, removing, finding, comparing, printing and serialising elements.
 */
public class LinkedContextTest
{
    enum K implements ContextKey { a, b, c }

    /**
     * Equal only with the same key and value, so tests can compare whole contexts; Serializable
     * lets a context holding it pass through ObjectOutputStream.
     */
    static final class El implements ContextElement, Serializable
    {
        final K key;
        final int value;

        El(final K key, final int value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public ContextKey getKey() {
            return key;
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof El && ((El) o).key == key && ((El) o).value == value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    private static ExecutionContext abc() {
        return new El(K.a, 1).plus(new El(K.b, 2)).plus(new El(K.c, 3));
    }

    @Test
    public void plusFindAndSimplify() {
        final ExecutionContext abc = abc();
        // toString lists the elements in the order they were added.
        assertEquals("[a=1, b=2, c=3]", abc.toString());
        assertEquals(new El(K.b, 2), abc.find(K.b));
        assertEquals("[a=1, c=3]", abc.simplify(K.b).toString());
        // Removing two of three keys leaves the single element itself, not a one-element wrapper,
        // so it equals El a=1.
        assertEquals(new El(K.a, 1), abc.simplify(K.b).simplify(K.c));
        // a new element of a present key replaces it and goes last
        final ExecutionContext replaced = abc.plus(new El(K.a, 9));
        assertEquals("[b=2, c=3, a=9]", replaced.toString());
        // find returns the new value; the old a=1 is gone.
        assertEquals(new El(K.a, 9), replaced.find(K.a));
        assertSame(abc, abc.plus(EmptyContext.INSTANCE));
        // Adding the empty context on either side returns the very same instance.
        assertSame(abc, EmptyContext.INSTANCE.plus(abc));
    }

    @Test
    public void equalityIgnoresOrderOnly() {
        final ExecutionContext cba = new El(K.c, 3).plus(new El(K.b, 2)).plus(new El(K.a, 1));
        // The same three elements added in reverse order still compare and hash equal.
        assertEquals(abc(), cba);
        assertEquals(abc().hashCode(), cba.hashCode());
        assertNotEquals(abc(), new El(K.a, 1).plus(new El(K.b, 2)).plus(new El(K.c, 4)));
        // A changed value or a missing element makes contexts unequal.
        assertNotEquals(abc(), new El(K.a, 1).plus(new El(K.b, 2)));
    }

    @Test
    public void serialisationRoundTrip() throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(abc());
        }
        final Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy read back keeps both the elements and their order.
        assertEquals(abc(), read);
        assertEquals("[a=1, b=2, c=3]", read.toString());
    }
}
