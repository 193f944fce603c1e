package unnamed;

/**
 * The filter every file list starts with: it shows every item; the file types are chosen when the files are retrieved.
 */
public final class DefaultFileItemFilter implements FileItemFilter {

    /**
     * Show every item
     *
     * @param item the item to check
     * @return true unless the item is null
     */
    @Override
    public boolean matches(final FileItem item) {
        return item != null;
    }
}
