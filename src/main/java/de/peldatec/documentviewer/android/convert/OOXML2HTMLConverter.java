package de.peldatec.documentviewer.android.convert;

import android.content.Context;

/**
 * Base of the converters from Office Open XML documents to HTML
 */
public abstract class OOXML2HTMLConverter extends AbstractDocumentConverter implements ToHTMLConverter {

    /**
     * Create a new converter
     *
     * @param context Android context
     */
    protected OOXML2HTMLConverter(final Context context) {
        super(context);
    }
}
