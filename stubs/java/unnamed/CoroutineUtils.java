// Stand-in for a coroutine library's debug-string and system-property helpers.
package unnamed;

/**
 * Helpers for debug texts and for bounded numeric system properties.
 */
public final class CoroutineUtils
{
    private CoroutineUtils() {
    }

    /**
     * Returns the identity hash code of o in hex, as object addresses are shown in debug texts.
     */
    public static String hexAddress(final Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }

    /**
     * Reads a long system property: an absent property gives defaultValue, a value that is no number or lies
     * outside minValue..maxValue throws IllegalStateException.
     */
    public static long systemProp(final String name, final long defaultValue, final long minValue, final long maxValue) {
        final String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        final long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (final NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
