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
     * @param t1 first item
     * @param t2 second item
     * @return negative, zero or positive as t1 comes before, with or after t2
     */
    public static int compareTocItems(final TocItem t1, final TocItem t2) {
        return Integer.compare(t1.playOrder, t2.playOrder);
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
