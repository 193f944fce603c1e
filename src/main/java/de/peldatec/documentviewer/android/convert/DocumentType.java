package de.peldatec.documentviewer.android.convert;

/**
 * Kinds of documents the converters read
 */
public enum DocumentType {
    /**
     * flowing text, e.g. a word processor document
     */
    TEXT,
    /**
     * a slide show
     */
    PRESENTATION
}
