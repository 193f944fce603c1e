package unnamed;

/**
 * Text helpers of the document converters
 */
public final class TextUtils {

    /**
     * replacement for two spaces that HTML does not collapse: a space and a no-break space
     */
    public static final String DOUBLE_SPACE_REPLACEMENT = " \u00a0";

    private TextUtils() {
    }

    /**
     * Repeat a text
     *
     * @param text  text to repeat
     * @param count number of copies
     * @return the copies joined
     */
    public static String repeat(final String text, final int count) {
        return text.repeat(count);
    }
}
