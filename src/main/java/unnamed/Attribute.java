package unnamed;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * A key/value entry whose key is normalised on construction; the key cannot change afterwards.
 */
public final class Attribute implements Map.Entry, Cloneable {
    public final String key;
    public String value;

    public Attribute(String key, String value) {
        Validate.notEmpty(key);
        Validate.notNull(value);
        // Keys are trimmed and lower-cased, so " Href " and "href" produce equal attributes.
        this.key = key.trim().toLowerCase();
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        // Anything other than a String throws ClassCastException; the old value is returned.
        String newValue = (String) value;
        Validate.notNull(newValue);
        String oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }

    @Override
    public String toString() {
        // Default output settings, as a fresh root document would set them up
        OutputSettings out = new OutputSettings();
        out.escapeMode = EscapeMode.base;
        out.encoder = (out.charset = Charset.forName("UTF-8")).newEncoder();
        out.prettyPrint = true;
        out.outline = true;
        // Produces key="escaped value", e.g. title="a&amp;b" when the value is a&b.
        return key + "=\"" + Entities.escape(value, out) + "\"";
    }

    /**
     * Test if this Attribute has the same key and value contents as another.
     * @param o other Attribute
     * @return if they're equal
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attribute)) return false;

        Attribute attribute = (Attribute) o;
        if (key != null ? !key.equals(attribute.key) : attribute.key != null) return false;
        return value != null ? value.equals(attribute.value) : attribute.value == null;
    }

    /**
     * Get the hash code for this Attribute. This hash code is calculated from the key and value of the attribute.
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal attributes always hash alike:
        // 31 * keyHash + valueHash.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public Attribute clone() {
        try {
            // Shallow copy; both fields are Strings, which are immutable, so sharing them is
            // harmless.
            return (Attribute) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Not reachable in practice, since this class implements Cloneable.
            throw new RuntimeException(e);
        }
    }
}
