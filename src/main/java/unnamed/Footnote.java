package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The recorded SAX events of one footnote, which can be replayed into another handler
 */
public final class Footnote {

    /**
     * the recorded events in document order
     */
    private final List<Event> events = new ArrayList<>();

    /**
     * Record the start of an element
     *
     * @param qName      qualified name of the element
     * @param attributes its attributes, copied because a parser reuses them
     */
    public void startElement(final String qName, final Attributes attributes) {
        events.add(new Event(qName, new AttributesImpl(attributes), null));
    }

    /**
     * Record the end of an element
     *
     * @param qName qualified name of the element
     */
    public void endElement(final String qName) {
        events.add(new Event(qName, null, null));
    }

    /**
     * Record text
     *
     * @param text the characters
     */
    public void characters(final String text) {
        events.add(new Event(null, null, text));
    }

    /**
     * Replay the recorded events
     *
     * @param handler handler receiving the events
     * @param uri     namespace URI passed with each element, may be null
     * @throws SAXException if the handler fails
     */
    public void write(final ContentHandler handler, final String uri) throws SAXException {
        for (final Event event : events) {
            if (null != event.text) {
                final char[] chars = event.text.toCharArray();

                handler.characters(chars, 0, chars.length);
            } else if (null != event.attributes) {
                handler.startElement(uri, event.qName, event.qName, event.attributes);
            } else {
                handler.endElement(uri, event.qName, event.qName);
            }
        }
    }

    /**
     * One SAX event: a start tag has attributes, an end tag has none, text has only text
     */
    private static final class Event {
        final String qName;
        final Attributes attributes;
        final String text;

        Event(final String qName, final Attributes attributes, final String text) {
            this.qName = qName;
            this.attributes = attributes;
            this.text = text;
        }
    }
}
