// Stand-in for an HTML library's text node.
package unnamed;

/**
 * A piece of text in an HTML tree.
 */
public class TextNode extends TreeNode
{
    public String text;

    public TextNode(final String text, final String baseUri) {
        super(baseUri, null);
        this.text = text;
    }

    @Override
    public String tagName() {
        return "#text";
    }

    @Override
    public void outerHtmlHead(final StringBuilder accum, final int depth, final OutputSettings out) {
        String html = Entities.escape(text, out);
        if (out.prettyPrint && parentNode instanceof HtmlElement && !((HtmlElement) parentNode).preservesWhitespace()) {
            html = TextUtil.normalise(html);
        }
        accum.append(html);
    }

    @Override
    public void outerHtmlTail(final StringBuilder accum, final int depth, final OutputSettings out) {
    }

    /**
     * Tells whether accum ends in a space.
     */
    public static boolean lastCharIsWhitespace(final StringBuilder accum) {
        return accum.length() != 0 && accum.charAt(accum.length() - 1) == ' ';
    }
}
