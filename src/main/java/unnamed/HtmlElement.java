/*
 * HTML tree node tied to a Tag, which decides how it is written as markup and how its text is
 * extracted. outerHtmlHead and outerHtmlTail write the opening and closing tags, with pretty-print
 * indentation that depends on whether the tag and its parent are block elements. text and
 * appendText gather child text, normalizing whitespace unless this element or an ancestor
 * preserves it. Equality is identity, and sibling lookups search the parent's element children by
 * reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class HtmlElement extends TreeNode {
	/**
	 * Built when shallowCopy finds it null: the class attribute's names, in order, without
	 * duplicates or empty strings.
	 */
	public LinkedHashSet classNames;
	public final Tag tag;

	public HtmlElement(Tag tag, String baseUri) {
		this(tag, baseUri, new AttributeMap());
	}

	public HtmlElement(Tag tag, String baseUri, AttributeMap attributes) {
		super(baseUri, attributes);
		this.tag = tag;
	}

	/**
	 * Returns the position among the list's elements, or null when the element is not there.
	 */
	public static Integer indexOfElement(HtmlElement search, ElementList searchIn) {
		for (int i = 0; i < searchIn.contents.size(); i++) {
			HtmlElement element = (HtmlElement) searchIn.get(i);
			if (element == search) { // not an equality test, but instance match
				return i;
			}
		}
		return null;
	}

	@Override
	public TreeNode copy() {
		// copy and clone both return a shallow copy.
		return shallowCopy();
	}

	@Override
	public Object clone() {
		return shallowCopy();
	}

	@Override
	public final boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public String tagName() {
		return this.tag.name;
	}

	@Override
	public final int hashCode() {
		// Equal objects are always the same instance, so combining super.hashCode with the tag
		// still gives them equal hashes.
		int result = super.hashCode();
		return (result * 31) + (this.tag != null ? this.tag.hashCode() : 0);
	}

	@Override
	public final void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out) {
		int i = accum.length();
		Tag tag = this.tag;
		// Nothing is indented at the very start of the output. A block tag always starts an
		// indented line, and an inline tag does so only under a block parent, so inline runs
		// inside inline parents stay on one line.
		if (i > 0 && out.prettyPrint) {
			if (!tag.block) {
				HtmlElement parent = (HtmlElement) this.parentNode;
				if (parent != null && parent.tag.block) {
					TreeNode.indent(accum, depth, out);
				}
			} else {
				TreeNode.indent(accum, depth, out);
			}
		}
		accum.append("<");
		accum.append(tag.name);
		this.attributes.appendAttributes(accum, out);

		// A void or self-closing tag with no children is written in short form, such as "<br />".
		if (this.childNodes.isEmpty() && (tag.empty || tag.selfClosing)) {
			accum.append(" />");
		} else {
			accum.append(">");
		}
	}

	@Override
	public final void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out) {
		// The early return matches the head's short form, so no closing tag follows " />".
		if (this.childNodes.isEmpty()) {
			Tag tag = this.tag;
			if (tag.empty || tag.selfClosing) {
				return;
			}
		}
		// In pretty-print output, a closing tag goes on its own indented line only for a block
		// element that has children.
		if (out.prettyPrint && !this.childNodes.isEmpty() && this.tag.block) {
			TreeNode.indent(accum, depth, out);
		}
		accum.append("</");
		accum.append(this.tag.name);
		accum.append(">");
	}

	@Override
	public final TreeNode parent() {
		return (HtmlElement) this.parentNode;
	}

	public final void addChild(TreeNode child) {
		Validate.notNull(child);
		// A child that belongs to another parent is detached first, so a node has only one parent.
		if (child.parentNode != null) {
			child.parentNode.removeChild(child);
		}
		if (child.parentNode != null) {
			child.parentNode.removeChild(child);
		}
		child.parentNode = this;
		this.childNodes.add(child);
		// This field counts every child node, text included, whereas siblingIndex() counts only
		// element children.
		child.siblingIndex = this.childNodes.size() - 1;
	}

	public final void appendTextNode(StringBuilder accum, TextNode textNode) {
		AttributeMap attributes = textNode.attributes;
		// The text is read from the "text" attribute when the node has attributes, and from the
		// field otherwise.
		String text = attributes == null ? textNode.text : attributes.get("text");
		if (!preservesWhitespace()) {
			text = TextUtil.normalise(text);
			// Leading whitespace is removed when accum already ends in whitespace, so "a "
			// followed by " b" joins as "a b".
			if (TextNode.lastCharIsWhitespace(accum)) {
				text = text.replaceFirst("^\\s+", "");
			}
		}
		accum.append(text);
	}

	public final ElementList childElements() {
		ArrayList<HtmlElement> elements = new ArrayList<>();
		for (TreeNode node : (List<TreeNode>) this.childNodes) {
			if (node instanceof HtmlElement) {
				elements.add((HtmlElement) node);
			}
		}
		return new ElementList(elements);
	}

	public HtmlElement shallowCopy() {
		HtmlElement clone = (HtmlElement) doClone(null);

		if (clone.classNames == null) {
			String classAttr = clone.attr("class");
			// Splitting " a  b" gives "", "a" and "b"; the empty string is removed on the next
			// line.
			String[] parts = classAttr.split("\\s+");
			clone.classNames = new LinkedHashSet<>(Arrays.asList(parts));
			clone.classNames.remove("");
		}
		return clone;
	}

	public final Integer siblingIndex() {
		HtmlElement parent = (HtmlElement) this.parentNode;
		// An element without a parent reports index 0.
		if (parent == null) {
			return 0;
		}
		return indexOfElement(this, parent.childElements());
	}

	@Override
	public final String toString() {
		return outerHtml();
	}

	/**
	 * Only direct children are read, so text inside nested elements is left out; a br child adds a
	 * space, and the result is trimmed. appendText recurses instead.
	 */
	public final String text() {
		StringBuilder accum = new StringBuilder();
		for (TreeNode node : (List<TreeNode>) this.childNodes) {
			if (node instanceof TextNode) {
				appendTextNode(accum, (TextNode) node);
			} else if (node instanceof HtmlElement) {
				if (((HtmlElement) node).tag.name.equals("br")
						&& !TextNode.lastCharIsWhitespace(accum)) {
					accum.append(" ");
				}
			}
		}
		return accum.toString().trim();
	}

	public final boolean preservesWhitespace() {
		// Walks up the ancestors until one tag preserves whitespace, or returns false at the root.
		if (!this.tag.preserveWhitespace) {
			HtmlElement parent = (HtmlElement) this.parentNode;
			return parent != null && parent.preservesWhitespace();
		}
		return true;
	}

	public final HtmlElement previousSibling() {
		// The element must have a parent, because the parent is used without a null check; the
		// first element among its siblings gets null.
		ElementList siblings = ((HtmlElement) this.parentNode).childElements();
		Integer index = indexOfElement(this, siblings);
		Validate.notNull(index);

		if (index > 0) {
			return (HtmlElement) siblings.get(index - 1);
		}
		return null;
	}

	/**
	 * Recurses into child elements. A space goes before a block child when accum is non-empty
	 * and does not already end in whitespace.
	 */
	public final void appendText(StringBuilder accum) {
		// A br element adds a single space unless accum already ends in whitespace.
		if (this.tag.name.equals("br") && !TextNode.lastCharIsWhitespace(accum)) {
			accum.append(" ");
		}

		for (TreeNode node : (List<TreeNode>) this.childNodes) {
			if (node instanceof TextNode) {
				appendTextNode(accum, (TextNode) node);
			} else if (node instanceof HtmlElement) {
				HtmlElement element = (HtmlElement) node;
				if (accum.length() > 0 &&
						element.tag.block &&
						!TextNode.lastCharIsWhitespace(accum)) {
					accum.append(" ");
				}
				element.appendText(accum);
			}
		}
	}
}
