package de.peldatec.documentviewer.android.convert;

/**
 * Marks a converter whose result is an HTML file
 */
public interface ToHTMLConverter {
}
