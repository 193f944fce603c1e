// Stand-in for an HTML library's entity escaping.
package unnamed;

/**
 * Escapes text for HTML.
 */
public final class Entities
{
    private Entities() {
    }

    /**
     * Escapes the HTML special characters and the no-break space, and writes characters the output character set
     * can't hold as numeric references.
     */
    public static String escape(final String text, final OutputSettings out) {
        final StringBuilder accum = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); ) {
            final int c = text.codePointAt(i);
            i += Character.charCount(c);
            switch (c) {
                case '&':
                    accum.append("&amp;");
                    break;
                case '<':
                    accum.append("&lt;");
                    break;
                case '>':
                    accum.append("&gt;");
                    break;
                case '"':
                    accum.append("&quot;");
                    break;
                case 0xA0:
                    accum.append(out.escapeMode == EscapeMode.xhtml ? "&#xa0;" : "&nbsp;");
                    break;
                default:
                    final String character = new String(Character.toChars(c));
                    if (out.encoder.canEncode(character)) {
                        accum.append(character);
                    } else {
                        accum.append("&#").append(c).append(';');
                    }
            }
        }
        return accum.toString();
    }
}
