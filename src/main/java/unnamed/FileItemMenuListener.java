package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Hands a click in a file's popup menu to the main activity.
 */
public final class FileItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * the row of the file
     */
    public final FileItemView view;
    /**
     * the file the menu belongs to
     */
    public final FileItem item;

    /**
     * Create a new listener
     *
     * @param view the row of the file
     * @param item the file the menu belongs to
     */
    public FileItemMenuListener(final FileItemView view, final FileItem item) {
        this.view = view;
        this.item = item;
    }

    /**
     * Run the chosen menu entry
     *
     * @param menuItem the chosen entry
     * @return true if the entry was handled
     */
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        return this.view.fileListView.mainActivity != null && this.view.fileListView.mainActivity.onItemMenuSelected(this.item, menuItem);
    }
}
