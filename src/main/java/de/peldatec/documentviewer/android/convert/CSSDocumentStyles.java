package de.peldatec.documentviewer.android.convert;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CSS rules of a converted document, written into the HTML head
 */
public class CSSDocumentStyles {

    /**
     * selector to its declarations, in the order they were first added
     */
    private final Map<String, String> rules = new LinkedHashMap<>();

    /**
     * Add declarations to a rule; declarations for a selector that exists are appended to it
     *
     * @param selector     CSS selector, e.g. ".Heading1"
     * @param declarations CSS declarations, e.g. "font-weight: bold"
     */
    public void put(final String selector, final String declarations) {
        final String existing = rules.get(selector);

        rules.put(selector, null != existing ? existing + "; " + declarations : declarations);
    }

    /**
     * Write all rules, one a line
     *
     * @param writer where to write
     * @throws IOException if writing fails
     */
    public void write(final Writer writer) throws IOException {
        for (final Map.Entry<String, String> rule : rules.entrySet()) {
            writer.write(rule.getKey() + " { " + rule.getValue() + " }\n");
        }
    }
}
