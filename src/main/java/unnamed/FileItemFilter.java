package unnamed;

/**
 * Decides which items of a file list are shown.
 */
public interface FileItemFilter {

    /**
     * Check whether an item is shown
     *
     * @param item the item to check
     * @return true if the item is shown
     */
    boolean matches(FileItem item);
}
