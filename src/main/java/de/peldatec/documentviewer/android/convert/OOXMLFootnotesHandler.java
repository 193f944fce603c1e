package de.peldatec.documentviewer.android.convert;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.Footnote;

/**
 * Records the footnotes of a docx document (word/footnotes.xml) so that they can be converted after the body
 */
public class OOXMLFootnotesHandler extends DefaultHandler {

    /**
     * footnote id to its recorded content, in document order
     */
    private final Map<String, Footnote> footnotes = new LinkedHashMap<>();
    /**
     * footnote being recorded, null outside of one
     */
    private Footnote current = null;

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        if ("w:footnote".equals(qName)) {
            // separators have a type; real footnotes have none or "normal"
            final String type = attributes.getValue("w:type");

            if (null == type || "normal".equals(type)) {
                current = new Footnote();
                footnotes.put(attributes.getValue("w:id"), current);
            }
        } else if (null != current) {
            current.startElement(qName, attributes);
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        if ("w:footnote".equals(qName)) {
            current = null;
        } else if (null != current) {
            current.endElement(qName);
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        if (null != current) {
            current.characters(new String(ch, start, length));
        }
    }

    /**
     * @return footnote ids mapped to their recorded content
     */
    public Map<String, Footnote> getFootnotes() {
        return footnotes;
    }
}
