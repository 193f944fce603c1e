/*
 * Adapts the converter's static comparison of TOC items to the Comparator interface, so lists of
 * TOC items can be sorted.
 */
package de.peldatec.documentviewer.android.convert;

import java.util.Comparator;

import de.peldatec.documentviewer.android.convert.Epub2HTMLDocumentConverter.TocItem;

/**
 * helper class to compare two TOC items
 */
public final class TocItemComparator implements Comparator<TocItem> {

    @Override
    public final int compare(final TocItem first, final TocItem second) {
        // The ordering comes entirely from compareTocItems, so any change there also changes how
        // this comparator sorts.
        return Epub2HTMLDocumentConverter.compareTocItems(first, second);
    }
}
