package de.peldatec.common.android.io;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.ViewRefreshListener;

/**
 * Views that show the files a FileManagerRetriever finds.
 */
public final class FileManager {

    private FileManager() {
    }

    /**
     * A view whose files are refreshed by pulling it down.
     */
    public static class FileManagerView extends SwipeRefreshLayout {

        /**
         * the retriever that finds the shown files
         */
        public FileManagerRetriever fileRetriever;

        /**
         * Create a new view; pulling it down asks its file retriever to refresh the files
         *
         * @param context the context
         */
        public FileManagerView(final Context context) {
            super(context);
            setOnRefreshListener(new ViewRefreshListener(this));
        }
    }
}
