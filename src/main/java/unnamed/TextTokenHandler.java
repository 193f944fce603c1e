/*
 * Collects the parts of a markup tag token. appendText builds up text, appendValueChar builds an
 * attribute value one char at a time, and flushAttribute turns the current name and value into an
 * Attribute in attributes before clearing both.
 */
package unnamed;

public abstract class TextTokenHandler extends ParserToken {

	public boolean inTagBody = false;

	public String text;
	public String name;
	public String value;
	public AttributeMap attributes;

	public TextTokenHandler() {
		super();
		this.inTagBody = false;
		this.attributes = new AttributeMap();
	}

	public final void appendValueChar(char character) {

		String charText = String.valueOf(character);
		String combined = this.value;

		// A null value marks the start of a new attribute value, so the first char becomes the
		// whole string.
		if (combined != null) {
			combined = this.value.concat(charText);
		} else {
			combined = charText;
		}

		this.value = combined;

	}

	public final void appendText(String text) {

		String combined = this.text;

		if (combined != null) {
			combined = this.text.concat(text);
		} else {

			combined = text;
		}


		this.text = combined;
	}

	public final String getText() {

		if (this.text.length() == 0) {
			ErrorReporter.fail("Must be false");
			return null;
		} else {

			return text;
		}
	}

	public final void flushAttribute() {

		if (this.name != null) {

			// A name without a value is stored with an empty value, so a bare attribute gets the
			// value "".
			if (this.value == null) {
				this.value = "";
			}

			Attribute attr = new Attribute(this.name, value);
			attributes.add(attr);
		}

		// Both fields are cleared even when no name was set, so a stray value never carries over
		// into the next attribute.
		this.name = null;
		this.value = null;
	}

}
