package de.peldatec.documentviewer.android.convert;

import android.content.Context;

import java.io.BufferedWriter;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Base of the handlers that turn OOXML parts into plain text
 */
public class OOXML2TextHandler extends XML2TextHandler implements OOXMLTags {

    /**
     * Create a new handler
     *
     * @param context       Android context
     * @param writer        where to write the text
     * @param relationships relationship ids of the part to their targets; plain text needs none of them
     */
    public OOXML2TextHandler(final Context context, final BufferedWriter writer, final Map<String, String> relationships) {
        super(context, writer);
    }

    /**
     * Leave the element that the subclasses pushed onto the tag stack
     */
    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        if (!tagStack.isEmpty() && qName.equals(tagStack.peek())) {
            tagStack.pop();
        }
    }
}
