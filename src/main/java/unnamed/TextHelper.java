package unnamed;

/**
 * Helpers for writing text and colours into HTML
 */
public final class TextHelper {

    /**
     * the no-break space, which HTML output writes as an entity
     */
    public static final String NO_BREAK_SPACE = "\u00a0";

    private TextHelper() {
    }

    /**
     * Turn a hexadecimal ARGB colour such as "ff0000ff" into the six RGB digits HTML expects
     *
     * @param argb colour as hexadecimal digits, alpha first
     * @return the last six digits, zero-padded, e.g. "0000ff"
     */
    public static String toHtmlColor(final String argb) {
        final String padded = "000000" + argb;

        return padded.substring(padded.length() - 6);
    }
}
