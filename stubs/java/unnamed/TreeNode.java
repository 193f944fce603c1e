// Stand-in for an HTML library's node: tree links, attributes, cloning and HTML output.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an HTML tree: its parent, children and attributes.
 */
public abstract class TreeNode implements Cloneable
{
    public TreeNode parentNode;
    public List childNodes = new ArrayList();
    public AttributeMap attributes;
    public String baseUri;
    public int siblingIndex;

    public TreeNode(final String baseUri, final AttributeMap attributes) {
        this.baseUri = baseUri;
        this.attributes = attributes;
    }

    /**
     * Returns the node's name, e.g. the tag name.
     */
    public abstract String tagName();

    /**
     * Writes the HTML that goes before the children.
     */
    public abstract void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out);

    /**
     * Writes the HTML that goes after the children.
     */
    public abstract void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out);

    /**
     * Returns a copy of this node with copies of its children.
     */
    public TreeNode copy() {
        return doClone(null);
    }

    /**
     * Returns the parent, or null.
     */
    public TreeNode parent() {
        return parentNode;
    }

    /**
     * Returns the value of an attribute, or "" when it is absent.
     */
    public String attr(final String key) {
        return attributes.get(key);
    }

    /**
     * Tells whether the node has an attribute.
     */
    public boolean hasAttribute(final String key) {
        return attributes.hasKey(key);
    }

    /**
     * Takes a child out of this node; the later children move up one place.
     */
    public void removeChild(final TreeNode child) {
        childNodes.remove(child.siblingIndex);
        for (int i = child.siblingIndex; i < childNodes.size(); i++) {
            ((TreeNode) childNodes.get(i)).siblingIndex = i;
        }
        child.parentNode = null;
    }

    /**
     * Clones this node and its children deeply, under the given parent.
     */
    protected TreeNode doClone(final TreeNode parent) {
        final TreeNode clone;
        try {
            clone = (TreeNode) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        clone.parentNode = parent;
        clone.siblingIndex = parent == null ? 0 : siblingIndex;
        clone.attributes = attributes == null ? null : attributes.copy();
        clone.childNodes = new ArrayList(childNodes.size());
        for (final Object child : childNodes) {
            clone.childNodes.add(((TreeNode) child).doClone(clone));
        }
        return clone;
    }

    /**
     * Returns the HTML of this node and its children, pretty-printed.
     */
    public String outerHtml() {
        final StringBuilder accum = new StringBuilder();
        outerHtml(accum, 0, new OutputSettings());
        return accum.toString();
    }

    private void outerHtml(final StringBuilder accum, final int depth, final OutputSettings out) {
        outerHtmlHead(accum, depth, out);
        for (final Object child : childNodes) {
            ((TreeNode) child).outerHtml(accum, depth + 1, out);
        }
        outerHtmlTail(accum, depth, out);
    }

    /**
     * Starts a new line indented for depth.
     */
    public static void indent(final StringBuilder accum, final int depth, final OutputSettings out) {
        accum.append('\n');
        for (int i = depth * out.indentAmount; i > 0; i--) {
            accum.append(' ');
        }
    }
}
