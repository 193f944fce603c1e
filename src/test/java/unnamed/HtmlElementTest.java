/*
 * Each test gets its own tree, a div holding p, br and the text tail, where p holds text, a b and
 * more text. It checks that tree through the element, attribute, selector and token classes. The
 * fields are rebuilt per test instance, which matters because the copy test moves p into another
 * div.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The HTML model: text extraction, HTML output with escaping, copies, siblings, attributes and selectors.
 * Robolectric runs it because a failed check logs.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlElementTest
{
    private static HtmlElement element(final String tag, final Object... children) {
        final HtmlElement element = new HtmlElement(TagRegistry.lookup(tag), "");
        for (final Object child : children) {
            // Strings become text nodes and anything else must already be a TreeNode, so a wrong
            // argument fails with ClassCastException.
            element.addChild(child instanceof String ? new TextNode((String) child, "") : (TreeNode) child);
        }
        return element;
    }

    /** {@code <div class="x  y x"><p>Hello   <b>big</b> world & <co></p><br/>tail</div>} */
    private final HtmlElement p = element("p", "Hello   ", element("b", "big"), " world & <co>");
    private final HtmlElement br = element("br");
    private final HtmlElement div = element("div", p, br, "tail");

    {
        // The outputs below print the key "Class " as class, so Attribute trims and lower-cases
        // keys.
        div.attributes.add(new Attribute("Class ", "x  y x"));
    }

    @Test
    public void textAndHtml() {
        // text() gives only the element's own text nodes, while appendText also takes the
        // descendants' text and collapses runs of spaces.
        assertEquals("tail", div.text());
        final StringBuilder accum = new StringBuilder();
        div.appendText(accum);
        assertEquals("Hello big world & <co> tail", accum.toString());
        // Each nesting level indents by one more space, text escapes &, < and >, and the void br
        // closes itself.
        assertEquals("<div class=\"x  y x\">\n <p>Hello \n  <b>big</b> world &amp; &lt;co&gt;\n </p>\n <br />tail\n</div>",
                div.outerHtml());
        // block elements' texts stay apart, inline ones join the text around them
        final StringBuilder blocks = new StringBuilder();
        element("div", element("p", "one"), element("p", "two"), "x", element("b", "y")).appendText(blocks);
        // A space goes only between the two p texts; none separates the second p from x, or x from
        // the inline y.
        assertEquals("one twoxy", blocks.toString());
        // whitespace inside pre is kept
        assertEquals("a  b", element("pre", "a  b ").text());
        assertEquals("<pre>a  b\n</pre>", element("pre", "a  b").outerHtml());
    }

    @Test
    public void copiesAndSiblings() {
        final HtmlElement copy = div.shallowCopy();
        // Class names are split on whitespace, with the repeated x dropped and first-seen order
        // kept.
        assertEquals(new ArrayList<>(Arrays.asList("x", "y")), new ArrayList<>(copy.classNames));
        assertEquals(div.outerHtml(), copy.outerHtml());
        assertSame(copy, ((TreeNode) copy.childNodes.get(0)).parent());
        assertEquals(Integer.valueOf(1), br.siblingIndex());
        assertSame(p, br.previousSibling());
        assertNull(p.previousSibling());
        // moving a child takes it out of its old parent
        final HtmlElement other = element("div");
        other.addChild(p);
        assertEquals(2, div.childNodes.size());
        // The field, unlike siblingIndex(), is a plain int, renumbered once p leaves.
        assertEquals(0, br.siblingIndex);
        assertSame(other, p.parent());
    }

    @Test
    public void attributesAndSelectors() {
        // The key is lower-cased, and the value's &, quote and no-break space become entities.
        assertEquals("title=\"a&amp;b&quot;c&nbsp;\"", new Attribute("Title", "a&b\"c\u00a0").toString());
        final AttributeRegexSelector selector = new AttributeRegexSelector();
        selector.attributeKey = "class";
        selector.pattern = Pattern.compile("y");
        // matches takes a root and the element to test; y is found in div's class value, while p
        // has no class attribute at all.
        assertTrue(selector.matches(div, div));
        assertFalse(selector.matches(div, p));
        assertEquals("[class~=y]", selector.toString());

        final TextTokenHandler token = new TextTokenHandler() { };
        token.name = "href";
        token.appendValueChar('x');
        token.appendValueChar('y');
        // flushAttribute turns the pending name and the characters appended so far into an
        // attribute; a name with no characters gets an empty value, as dis shows.
        token.flushAttribute();
        token.name = "dis";
        token.flushAttribute();
        final StringBuilder accum = new StringBuilder();
        token.attributes.appendAttributes(accum, new OutputSettings());
        assertEquals(" href=\"xy\" dis=\"\"", accum.toString());
        token.text = "";
        // An empty text reads back as null.
        assertNull(token.getText());
    }
}
