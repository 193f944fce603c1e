package de.peldatec.documentviewer.android.convert;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the styles of a document into CSS rules
 */
public abstract class StylesHandler extends DefaultHandler {

    /**
     * the CSS rules read so far
     */
    protected final CSSDocumentStyles styles = new CSSDocumentStyles();

    /**
     * @return the CSS rules read so far
     */
    public CSSDocumentStyles getStyles() {
        return styles;
    }
}
