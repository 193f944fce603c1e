package de.peldatec.documentviewer.android.convert;

/**
 * Marks a converter whose result is a plain text file
 */
public interface ToPlainTextConverter {
}
