// Stand-in for an HTML library's attribute list of a node.
package unnamed;

import java.util.LinkedHashMap;

/**
 * The attributes of a node, in the order they were added; keys are lower case.
 */
public class AttributeMap
{
    private final LinkedHashMap<String, Attribute> attributes = new LinkedHashMap<>();

    /**
     * Returns the value of key, or "" when it is absent.
     */
    public String get(final String key) {
        final Attribute attribute = attributes.get(key.toLowerCase());
        return attribute == null ? "" : attribute.value;
    }

    /**
     * Tells whether key is present.
     */
    public boolean hasKey(final String key) {
        return attributes.containsKey(key.toLowerCase());
    }

    /**
     * Adds an attribute; it replaces one of the same key.
     */
    public void add(final Attribute attribute) {
        attributes.put(attribute.key, attribute);
    }

    /**
     * Writes each attribute as key="escaped value", with a space before it.
     */
    public void appendAttributes(final StringBuilder accum, final OutputSettings out) {
        for (final Attribute attribute : attributes.values()) {
            accum.append(' ').append(attribute.key).append("=\"").append(Entities.escape(attribute.value, out)).append('"');
        }
    }

    /**
     * Returns a copy with copies of the attributes.
     */
    public AttributeMap copy() {
        final AttributeMap copy = new AttributeMap();
        for (final Attribute attribute : attributes.values()) {
            copy.add(attribute.clone());
        }
        return copy;
    }
}
