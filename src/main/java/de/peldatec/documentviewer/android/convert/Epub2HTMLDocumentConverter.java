package de.peldatec.documentviewer.android.convert;

/**
 * Table-of-contents items of EPUB documents and their order
 */
public final class Epub2HTMLDocumentConverter {

    private Epub2HTMLDocumentConverter() {
    }

    /**
     * Compare two table-of-contents items by their reading order
     *
     * @param first first item
     * @param second second item
     * @return negative, zero or positive as first comes before, with or after second
     */
    public static int compareTocItems(final TocItem first, final TocItem second) {
        return Integer.compare(first.playOrder, second.playOrder);
    }

    /**
     * An entry of an EPUB table of contents
     */
    public static class TocItem {

        /**
         * position of the entry in the reading order (the NCX playOrder)
         */
        public final int playOrder;

        /**
         * Create an entry
         *
         * @param playOrder position in the reading order
         */
        public TocItem(final int playOrder) {
            this.playOrder = playOrder;
        }
    }
}
