package de.peldatec.documentviewer.android.convert;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a relationships part (_rels/*.rels): relationship id to target
 */
public class OOXMLRelationshipsHandler extends DefaultHandler {

    /**
     * relationship id to target, as written in the part
     */
    private final Map<String, String> relationships = new HashMap<>();

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        if ("Relationship".equals(qName)) {
            relationships.put(attributes.getValue("Id"), attributes.getValue("Target"));
        }
    }

    /**
     * @return relationship ids mapped to their targets
     */
    public Map<String, String> getRelationShips() {
        return relationships;
    }
}
