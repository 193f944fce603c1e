package de.peldatec.documentviewer.android.convert;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the document properties (docProps/core.xml), e.g. "dc:title"
 */
public class OOXMLPropertiesHandler extends DefaultHandler {

    /**
     * element name to its text
     */
    private final Map<String, String> properties = new HashMap<>();
    /**
     * text of the current element
     */
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        final String value = text.toString().trim();

        // the root element holds only the whitespace between the properties
        if (!value.isEmpty()) {
            properties.put(qName, value);
        }
        text.setLength(0);
    }

    /**
     * @return property element names mapped to their trimmed text
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
