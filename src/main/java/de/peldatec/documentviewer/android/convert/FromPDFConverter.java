package de.peldatec.documentviewer.android.convert;

/**
 * Marks a converter that reads PDF documents
 */
public interface FromPDFConverter {
}
