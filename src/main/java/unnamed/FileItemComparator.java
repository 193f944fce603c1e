package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders file items by folder, a folder before its files, then by name regardless of case.
 * A sorted set keeps only one of several items that compare as equal, so only equal items compare as 0.
 */
public class FileItemComparator implements Comparator<FileItem> {

    /**
     * Compare two items
     *
     * @param item1 first item
     * @param item2 second item
     * @return less than 0 if item1 comes first, more than 0 if item2 comes first, 0 only for items with the same key
     */
    @Override
    public int compare(final FileItem item1, final FileItem item2) {
        final File file1 = item1.getFile();
        final File file2 = item2.getFile();
        final boolean isDir1 = file1 != null && FileUtils.isDirectory(file1);
        final boolean isDir2 = file2 != null && FileUtils.isDirectory(file2);
        int result = compareText(folderOf(file1, isDir1), folderOf(file2, isDir2));

        if (result == 0 && isDir1 != isDir2) {
            // the folder comes before the files in it
            result = isDir1 ? -1 : 1;
        }
        if (result == 0) {
            result = compareText(item1.getName(), item2.getName());
        }
        return result != 0 ? result : item1.getKey().compareTo(item2.getKey());
    }

    /**
     * The folder an item is listed under: a folder's own path, else the path of the folder holding the file.
     */
    private static String folderOf(final File file, final boolean isDirectory) {
        if (file == null) {
            return "";
        }
        final File folder = isDirectory ? file : file.getAbsoluteFile().getParentFile();
        return folder == null ? "" : folder.getAbsolutePath();
    }

    /**
     * Compares regardless of case; texts that differ in case only keep a fixed order, so that the
     * items of one folder stay together.
     */
    private static int compareText(final String text1, final String text2) {
        final int result = String.CASE_INSENSITIVE_ORDER.compare(text1, text2);
        return result != 0 ? result : text1.compareTo(text2);
    }
}
