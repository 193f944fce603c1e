package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers of the app.
 */
public final class FileUtils
{
    private FileUtils() {
    }

    /**
     * Copy all bytes from a stream to another; neither stream is closed.
     *
     * @param in  stream to read until its end
     * @param out stream to write to
     * @return number of bytes copied
     * @throws IOException if reading or writing fails
     */
    public static long copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        return total;
    }

    /**
     * Get the extension of a file name
     *
     * @param name file name
     * @return the text after the last '.', or "" if there is none
     */
    public static String getExtension(final String name) {
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Check whether a file is a directory
     *
     * @param file the file
     * @return true for a directory
     */
    public static boolean isDirectory(final File file) {
        return file.isDirectory();
    }

    /**
     * Check whether a file is a regular file
     *
     * @param file the file
     * @return true for a regular file
     */
    public static boolean isFile(final File file) {
        return file.isFile();
    }

    /**
     * List the files in a directory
     *
     * @param dir the directory
     * @return its files, null if it cannot be listed
     */
    public static File[] listFiles(final File dir) {
        return dir.listFiles();
    }

    /**
     * Get the canonical path of a file
     *
     * @param file the file
     * @return its canonical path
     * @throws IOException if the path cannot be resolved
     */
    public static String canonicalPath(final File file) throws IOException {
        return file.getCanonicalPath();
    }

    /**
     * Check whether a file is a special entry: "." or "..", or a node that is neither a regular file nor a directory
     *
     * @param file the file
     * @return true for a special entry
     */
    public static boolean isSpecialFile(final File file) {
        final String name = file.getName();
        return ".".equals(name) || "..".equals(name) || file.exists() && !file.isFile() && !file.isDirectory();
    }

    /**
     * Get the size of a file as a text, e.g. "1.5 MB"
     *
     * @param file the file
     * @return its size in B, KB, MB or GB
     */
    public static String getSizeText(final File file) {
        final String[] units = {"B", "KB", "MB", "GB"};
        double size = file.length();
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            ++unit;
        }
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
