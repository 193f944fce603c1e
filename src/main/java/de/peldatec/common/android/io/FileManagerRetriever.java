package de.peldatec.common.android.io;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.FileRetriever;
import unnamed.FileUtils;

/**
 * A FileRetriever that scans the storage mounts from scratch each time.
 */
public abstract class FileManagerRetriever extends FileRetriever {

    /**
     * Create a new retriever
     *
     * @param context the context
     */
    public FileManagerRetriever(final Context context) {
        super(context);
    }

    /**
     * Scan the storage mounts from scratch; runs in the calling thread.
     */
    public synchronized void scan() {
        final List<String> roots = getStorageMounts();

        // in recursive mode a file is only kept if its folder was checked, and a root is never
        // checked by the walk itself
        for (final String root : roots) {
            try {
                getCheckedDirectories().add(FileUtils.canonicalPath(new File(root)));
            } catch (final IOException e) {
                // the walk then leaves out the files lying directly in that root
            }
        }
        retrieveDirectories(roots.toArray(new String[0]));
    }
}
