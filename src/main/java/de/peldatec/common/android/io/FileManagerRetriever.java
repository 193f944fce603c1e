package de.peldatec.common.android.io;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.FileRetriever;
import unnamed.FileUtils;

/**
 * A FileRetriever that scans its root folders again from scratch whenever a refresh is asked for.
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
     * Get the folders a scan walks
     *
     * @return the storage mounts
     */
    public List<String> getRoots() {
        return getStorageMounts();
    }

    /**
     * Scan the root folders from scratch; runs in the calling thread.
     */
    public synchronized void scan() {
        final List<String> roots = getRoots();

        // the checked folders outlive a scan, and a second scan would skip them all
        getCheckedDirectories().clear();
        // in recursive mode a file is only kept if its folder was checked, and a root is never
        // checked by the walk itself
        for (final String root : roots) {
            try {
                getCheckedDirectories().add(FileUtils.canonicalPath(new File(root)));
            } catch (final IOException e) {
                // the walk skips a root that cannot be resolved
            }
        }
        retrieveDirectories(roots.toArray(new String[0]));
    }

    /**
     * Scan the root folders again in a background thread
     */
    @Override
    public void onFileRefreshRequested() {
        new Thread(this::scan).start();
    }
}
