// Stand-in for an HTML library's lookup of known tags.
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes tags with the layout of the HTML tags it knows; unknown tags are inline.
 */
public final class TagRegistry
{
    private static final Set<String> BLOCK = new HashSet<>(Arrays.asList("html", "head", "body", "frameset",
            "script", "noscript", "style", "meta", "link", "title", "frame", "noframes", "section", "nav", "aside",
            "hgroup", "header", "footer", "p", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "pre", "div",
            "blockquote", "hr", "address", "figure", "figcaption", "form", "fieldset", "dl", "dt", "dd", "li",
            "table", "caption", "thead", "tfoot", "tbody", "colgroup", "col", "tr", "th", "td", "video", "audio",
            "canvas", "details", "menu", "plaintext"));
    private static final Set<String> EMPTY = new HashSet<>(Arrays.asList("br", "img", "hr", "meta", "link",
            "input", "col", "base", "wbr", "embed"));
    private static final Set<String> PRESERVE_WHITESPACE = new HashSet<>(Arrays.asList("pre", "textarea",
            "title", "plaintext"));

    private TagRegistry() {
    }

    /**
     * Returns a tag of this name (trimmed, lower case).
     */
    public static Tag lookup(final String tagName) {
        final String name = tagName.trim().toLowerCase();
        final Tag tag = new Tag(name);
        tag.block = BLOCK.contains(name);
        tag.inline = !tag.block;
        tag.empty = EMPTY.contains(name);
        tag.preserveWhitespace = PRESERVE_WHITESPACE.contains(name);
        return tag;
    }
}
