/*
 * Matches an element when it has the attribute named by attributeKey and the pattern finds a match
 * somewhere in that value; toString renders the selector as [key~=pattern].
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * An attribute selector in CSS matching elements whose attribute value matches a regular expression.
 */
public final class AttributeRegexSelector extends ElementSelector {

    public String attributeKey;
    public Pattern pattern;

    @Override
    public final boolean matches(final HtmlElement root, final HtmlElement element) {
        String key = this.attributeKey;
        // find() accepts a match anywhere in the value, so the pattern a matches "cat"; root is
        // not used.
        return element.hasAttribute(key) && this.pattern.matcher(element.attr(key)).find();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append(this.attributeKey);
        sb.append("~=");
        sb.append(this.pattern.toString());
        sb.append(']');
        return sb.toString();
    }
    
}
