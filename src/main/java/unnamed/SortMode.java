package unnamed;

/**
 * The orders a file list can show its items in.
 */
public enum SortMode {

    /**
     * the order in which the items were added, e.g. most recent first
     */
    NONE(null),
    /**
     * by folder, each folder before its files, then by name
     */
    DIRECTORY_AND_NAME(FileItemComparator.class);

    /**
     * class of the comparator for this order, null to keep the order in which the items were added
     */
    public final Class<? extends FileItemComparator> comparatorClass;

    SortMode(final Class<? extends FileItemComparator> comparatorClass) {
        this.comparatorClass = comparatorClass;
    }
}
