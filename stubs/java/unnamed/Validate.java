// Stand-in for an HTML library's argument checks.
package unnamed;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class Validate
{
    private Validate() {
    }

    /**
     * Throws when o is null.
     */
    public static void notNull(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    /**
     * Throws when s is null or empty.
     */
    public static void notEmpty(final String s) {
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }
}
