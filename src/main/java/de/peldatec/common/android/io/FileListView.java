package de.peldatec.common.android.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.peldatec.documentviewer.android.MainActivity;
import unnamed.FileBrowserAdapterHost;
import unnamed.FileItem;
import unnamed.FileItemComparator;
import unnamed.FileListAdapter;
import unnamed.SortMode;

/**
 * The files of a list on screen: it retrieves them and hands them to its adapter, which shows them.
 */
public class FileListView extends FileManagerRetriever implements FileBrowserAdapterHost {

    /**
     * comparator instances by the comparator classes of the sort modes
     */
    public final Map<Class<?>, FileItemComparator> comparators = new HashMap<>();
    /**
     * format of the modification dates
     */
    public final DateFormat dateFormat;
    /**
     * activity that offers a popup menu for each file, null for no popup menu
     */
    public MainActivity mainActivity;
    /**
     * adapter that shows the files
     */
    public final FileListAdapter adapter;
    /**
     * lower-case extensions of the files this list shows
     */
    private final Collection<String> acceptedFileTypes;

    /**
     * Create a new list
     *
     * @param context           the context
     * @param mainActivity      activity that offers a popup menu for each file, null for none
     * @param acceptedFileTypes lower-case extensions of the files to show
     * @param sortMode          order of the files
     */
    public FileListView(final Context context, final MainActivity mainActivity, final Collection<String> acceptedFileTypes, final SortMode sortMode) {
        super(context);
        this.mainActivity = mainActivity;
        this.acceptedFileTypes = acceptedFileTypes;
        this.dateFormat = android.text.format.DateFormat.getDateFormat(context);
        this.comparators.put(FileItemComparator.class, new FileItemComparator());
        this.adapter = new FileListAdapter(this);
        // the adapter fixes its order when it first counts its items
        this.adapter.sortMode = sortMode;
    }

    @Override
    public Collection getAcceptedFileTypes() {
        return acceptedFileTypes;
    }

    /**
     * Show the retrieved files; the adapter is only changed in the UI thread.
     */
    @Override
    public void onFileRetrievalFinished() {
        super.onFileRetrievalFinished();
        // the retriever's list is live and is cleared by the next scan
        final List<FileItem> found = new ArrayList<>(getFileEntries());
        new Handler(Looper.getMainLooper()).post(() -> showItems(found));
    }

    /**
     * Replace the shown items; must run in the UI thread
     *
     * @param newItems the items to show
     */
    public void showItems(final Collection<FileItem> newItems) {
        adapter.items.clear();
        adapter.getSortedItems().clear();
        adapter.disabledPaths.clear();
        if (isRecursiveMode()) {
            // in recursive mode each folder is a header above its files, and headers cannot be chosen
            for (final FileItem item : newItems) {
                final File file = item.getFile();
                if (file != null && isDirectory(file)) {
                    adapter.disabledPaths.add(file.getAbsolutePath());
                }
            }
        }
        adapter.addItems(newItems);
        // addItems tells nothing when no item is left
        adapter.notifyDataSetChanged();
    }
}
