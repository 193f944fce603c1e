package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * An item of a file list: a file with the key, path, name and Uri under which it is shown and stored.
 */
public abstract class FileItem {

    /**
     * Get the file of this item
     *
     * @return the file, null for an item that is no file
     */
    public abstract File getFile();

    /**
     * Get a key that tells this item apart from all others
     *
     * @return the key
     */
    public abstract String getKey();

    /**
     * Get the path shown for this item
     *
     * @return the path
     */
    public abstract String getPath();

    /**
     * Get the name shown for this item
     *
     * @return the name
     */
    public abstract String getName();

    /**
     * Get the Uri of this item
     *
     * @return the Uri
     */
    public abstract Uri getUri();
}
