package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.peldatec.common.android.io.FileManager;

/**
 * Pull-to-refresh listener of a FileManagerView: a pull asks the view's file retriever to refresh its files.
 */
public class ViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * the FileManagerView that was pulled
     */
    public final FileManager.FileManagerView view;

    /**
     * Create a new listener
     *
     * @param view the FileManagerView to listen to
     */
    public ViewRefreshListener(final FileManager.FileManagerView view) {
        this.view = view;
    }

    /**
     * Ask the view's file retriever to refresh its files
     */
    @Override
    public void onRefresh() {
        this.view.fileRetriever.onFileRefreshRequested();
    }
}
