package de.peldatec.documentviewer.android;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import de.peldatec.common.android.ActivityExt;
import de.peldatec.common.android.io.FileListView;
import de.peldatec.common.android.io.FileManager;
import unnamed.FileEntry;
import unnamed.FileItem;
import unnamed.SortMode;

/**
 * A page of the main screen: the documents of one FilesViewType in a list that is refreshed by pulling it down.
 * Persistent pages keep their documents' paths in the preferences, the others scan the storage.
 */
public abstract class DocumentFilesView extends FileManager.FileManagerView {

    /**
     * extensions of the documents the converters read
     */
    public static final List<String> DOCUMENT_TYPES = Collections.unmodifiableList(Arrays.asList("docx", "docm", "pptx", "pptm", "pdf"));

    /**
     * the activity showing this page
     */
    public final MainActivity mainActivity;
    /**
     * the kind of this page
     */
    public final FilesViewType type;
    /**
     * the documents of this page
     */
    public final FileListView fileListView;
    /**
     * the list showing the documents
     */
    public final ListView listView;
    /**
     * paths of the stored documents of a persistent page, in their order
     */
    private final List<String> storedPaths = new ArrayList<>();

    /**
     * Create a new page
     *
     * @param mainActivity the activity showing this page
     * @param type         the kind of this page
     * @param sortMode     the order of the documents
     */
    protected DocumentFilesView(final MainActivity mainActivity, final FilesViewType type, final SortMode sortMode) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.type = type;
        this.fileListView = new FileListView(mainActivity, mainActivity, DOCUMENT_TYPES, sortMode) {
            @Override
            public void onFileRefreshRequested() {
                // a pull loads the page again, the way it was loaded first
                load();
            }

            @Override
            public void showItems(final Collection<FileItem> newItems) {
                super.showItems(newItems);
                setRefreshing(false);
            }
        };
        this.fileRetriever = this.fileListView;
        this.listView = new ListView(mainActivity);
        this.listView.setAdapter(this.fileListView.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            final FileItem item = this.fileListView.adapter.getItemAt(position);

            if (item != null) {
                this.mainActivity.openDocument(item);
            }
        });
        addView(this.listView);
        if (type.persistent) {
            final String stored = getStoredPreferences().getString(type.name(), "");

            if (!stored.isEmpty()) {
                this.storedPaths.addAll(Arrays.asList(stored.split("\n")));
            }
        }
    }

    /**
     * Load the documents of this page: a persistent page shows its stored documents.
     */
    public void load() {
        final List<FileItem> items = new ArrayList<>();

        for (final String path : this.storedPaths) {
            items.add(new FileEntry(new File(path)));
        }
        this.fileListView.showItems(items);
    }

    /**
     * Check whether a document is stored in this page
     *
     * @param item the document
     * @return true if it is stored
     */
    public boolean contains(final FileItem item) {
        return item.getFile() != null && this.storedPaths.contains(item.getFile().getAbsolutePath());
    }

    /**
     * Store a document first in this page and show the page again
     *
     * @param item the document
     */
    public void add(final FileItem item) {
        final String path = item.getFile().getAbsolutePath();

        this.storedPaths.remove(path);
        this.storedPaths.add(0, path);
        store();
    }

    /**
     * Remove a document from this page and show the page again
     *
     * @param item the document
     */
    public void remove(final FileItem item) {
        this.storedPaths.remove(item.getFile().getAbsolutePath());
        store();
    }

    /**
     * Keep the stored paths across restarts, then show them.
     */
    private void store() {
        getStoredPreferences().edit().putString(this.type.name(), TextUtils.join("\n", this.storedPaths)).apply();
        load();
    }

    private SharedPreferences getStoredPreferences() {
        return this.mainActivity.getPreferences().sharedPreferences;
    }

    /**
     * The recently opened documents, the most recent first.
     */
    public static class RecentFilesView extends DocumentFilesView {

        /**
         * Create the page
         *
         * @param mainActivity the activity showing it
         */
        public RecentFilesView(final MainActivity mainActivity) {
            super(mainActivity, FilesViewType.RECENT, SortMode.NONE);
        }
    }

    /**
     * All documents on the storage, under their folders.
     */
    public static class AllFilesView extends DocumentFilesView {

        /**
         * Create the page
         *
         * @param mainActivity the activity showing it
         */
        public AllFilesView(final MainActivity mainActivity) {
            super(mainActivity, FilesViewType.ALL, SortMode.DIRECTORY_AND_NAME);
            this.fileListView.setRecursiveMode(true);
        }

        /**
         * Scan the storage for documents, once the storage may be read.
         */
        @Override
        public void load() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // the system reports this permission as denied even when it is granted
                if (Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                    new Thread(this.fileListView::scan).start();
                } else {
                    // no scan ends this pull: while the indicator spins, the next pull is not taken
                    setRefreshing(false);
                    this.mainActivity.requestPermissionThen(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            ActivityExt.getStringResource(this.mainActivity, "msg_storagePermission"),
                            new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + this.mainActivity.getPackageName())),
                            this.fileListView::scan);
                }
            } else {
                this.mainActivity.requestPermissionThen(Manifest.permission.READ_EXTERNAL_STORAGE,
                        ActivityExt.getStringResource(this.mainActivity, "msg_storagePermission"), null, this.fileListView::scan);
            }
        }
    }

    /**
     * The favourite documents, sorted by folder and name.
     */
    public static class FavouriteFilesView extends DocumentFilesView {

        /**
         * Create the page
         *
         * @param mainActivity the activity showing it
         */
        public FavouriteFilesView(final MainActivity mainActivity) {
            super(mainActivity, FilesViewType.FAVOURITES, SortMode.DIRECTORY_AND_NAME);
        }
    }
}
