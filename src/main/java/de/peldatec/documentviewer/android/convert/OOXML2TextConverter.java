package de.peldatec.documentviewer.android.convert;

import android.content.Context;

/**
 * Base of the converters from Office Open XML documents to plain text
 */
public abstract class OOXML2TextConverter extends AbstractDocumentConverter implements ToPlainTextConverter {

    /**
     * Create a new converter
     *
     * @param context Android context
     */
    protected OOXML2TextConverter(final Context context) {
        super(context);
    }
}
