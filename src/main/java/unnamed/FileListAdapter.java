package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.peldatec.common.android.ActivityExt;
import de.peldatec.common.android.io.FileListView;
import de.peldatec.documentviewer.android.MainActivity;
import de.peldatec.documentviewer.android.R;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter behind a FileListView. items keeps every added item once, in insertion order.
 * sortedItems holds only the items that pass all filters, ordered by sortMode, and all positions
 * refer to it.
 */
public final class FileListAdapter extends BaseAdapter {

    /**
     * we hold our data here
     */
    public final LinkedHashSet<FileItem> items = new LinkedHashSet<>();

    /**
     * paths which should not be displayed
     */
    public final Set<String> disabledPaths = Collections.synchronizedSet(new HashSet<>());
    /**
     * sorted view on the items we hold
     */
    public volatile Set<FileItem> sortedItems;
    /**
     * current sort mode
     */
    public SortMode sortMode = SortMode.DIRECTORY_AND_NAME;
    /**
     * object holding this adapter
     */
    public final FileListView fileAccess;
    /**
     * current file item filters
     */
    public final HashSet<FileItemFilter> itemFilters = new HashSet<>(Collections.<FileItemFilter>singleton(new DefaultFileItemFilter()));

    /**
     * create a new adapter
     *
     * @param fileAccess object holding this adapter
     */
    public FileListAdapter(final FileListView fileAccess) {
        this.fileAccess = fileAccess;
    }

    /**
     * Add a bunch of new file items to this adapter
     *
     * @param itemsToAdd items to add
     */
    public final void addItems(final Collection<FileItem> itemsToAdd) {
        // addAll is false when every item was already held; then nothing is added and no refresh
        // is posted.
        if (this.items.addAll(itemsToAdd)) {
            // we should notify the list view that we have new items
            boolean hasChanged = false;

            // update the sorted items view with the given item
            for (final FileItem item : itemsToAdd) {
                // does the new item match all our current filters?
                if (isValid(item)) {
                    // yes -> add item
                    hasChanged |= this.getSortedItems().add(item);
                }
            }

            // The view is refreshed only when the visible set actually grew. Adding only
            // filtered-out or duplicate items does not redraw.
            if (hasChanged) {
                // we need to notify the list view that the data has changed
                this.refreshView();
            }
        }
    }

    /**
     * Not all items are enabled while the file list is in recursive mode.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        // In recursive mode the list has to ask isEnabled for each position.
        return !this.fileAccess.isRecursiveMode();
    }

    /**
     * Retrieve a FileItem object from the collection of FileItem objects backing this adapter using the given position.
     *
     * @param position position of the item to retrieve, must not be less than 0 and no more than the number of items held
     *                 by this adapter
     * @return retrieved item, null if not found
     */
    public final FileItem getItemAt(final int position) {
        // we need to sync on the items we want to iterate
        synchronized (this.getSortedItems()) {
            // we return the item at the position or null if not found
            final Iterator<FileItem> i = this.getSortedItems().iterator();

            // iterate until at the position we seek
            // we position the iterator at the previous item so that i.next() returns the element for the current position
            for (int j = 0; j < position && i.hasNext(); ++j) {
                // The loop stops early when the set is shorter than position. Example: with 3
                // items and position 5, hasNext is false after 3 steps, so null is returned. A
                // negative position skips the loop and yields the first item.
                i.next();
            }

            return i.hasNext() ? i.next() : null;
        }
    }

    /**
     * create a sorted set of unique FileItem objects as a view on the underlying data
     *
     * @return sorted set of FileItem objects showing data held by this adapter
     */
    public final synchronized Set<FileItem> getSortedItems() {
        if (this.sortedItems == null) {
            // initialize sortedItems instance variable
            synchronized (this) {
                if (this.sortedItems == null) {
                    // The ordering is fixed when the set is first created. A later change of
                    // sortMode does not reorder an existing set.
                    final Class cmp = this.sortMode.comparatorClass;

                    if (cmp != null) {
                        // use the adapter's file item comparator to sort items
                        final FileItemComparator cmpInstance = this.fileAccess.comparators.get(cmp);
                        // A TreeSet keeps only one of several items the comparator ranks as equal.
                        this.sortedItems = Collections.synchronizedSet(new TreeSet<FileItem>(cmpInstance));
                    } else {
                        // as we do not need to sort, we create a simple set
                        this.sortedItems = Collections.synchronizedSet(new LinkedHashSet<FileItem>());
                    }
                }
            }
        }

        return this.sortedItems;
    }

    /**
     * Check whether a given item is valid according to all the filters added to this adapter
     *
     * @param item the item to validate
     * @return true if it is valid, else false
     */
    private boolean isValid(final FileItem item) {
        // An empty filter set accepts every item. &= does not short-circuit, so every filter runs
        // even after one has failed.
        boolean result = true;

        for (final FileItemFilter f : this.itemFilters) {
            result &= f.matches(item);
        }

        return result;
    }

    /**
     * post a request to refresh the view
     */
    public final void refreshView() {
        // notifyDataSetChanged must run on the UI thread, so calls from other threads are posted
        // to the main looper.
        if (DialogUtils.isMainThread()) {
            this.notifyDataSetChanged();
        } else {
            // instruct the view which shows our items to update itself with the new data
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NotifyRunnable(this, (byte) 11));
        }
    }

    @Override
    public final int getCount() {
        // Counts only filtered items, matching the positions getItemAt uses.
        return this.getSortedItems().size();
    }

    @Override
    public final Object getItem(final int i) {
        // get the FileItem object at the given position and return its absolute path
        final FileItem item = this.getItemAt(i);
        if (item != null) {
            final File file = item.getFile();
            // Items without a File report their name. isEnabled compares this same string against
            // disabledPaths.
            return file != null ? file.getAbsolutePath() : item.getName();
        } else {
            // return null to indicate we do not have that item
            return null;
        }
    }

    @Override
    public final long getItemId(final int i) {
        // The position doubles as the id, so an id changes whenever items before it are added.
        return i;
    }

    @Override
    public final View getView(final int i, final View view, final ViewGroup viewgroup) {
        // A recycled view is reused only if it is a FileItemView; otherwise a fresh one is built.
        final FileItemView fiv = view instanceof FileItemView ? (FileItemView) view : new FileItemView(this.fileAccess, this.fileAccess.context);
        final FileItem fileItem = this.getItemAt(i);

        if (fileItem == null) {
            // we have no item for the given position, this should not happen
            return null;
        }

        final File fileObj = fileItem.getFile();

        final String filePath = fileObj != null ? fileObj.getAbsolutePath() : fileItem.getName();
        // In DIRECTORY_AND_NAME mode disabled paths stay visible. In other modes they are
        // collapsed at the end of this method.
        final boolean visible = !this.disabledPaths.contains(filePath) || this.sortMode == SortMode.DIRECTORY_AND_NAME;

        final TextView
                modified = fiv.dateView
                ,
                absolutePath = fiv.pathView
                ,
                size = fiv.sizeView
                ,
                name = fiv.nameView;

        final ImageView icon = fiv.iconView;
        final FileListView fileAccess = fiv.fileListView;

        // Only a ".." entry at position 0 gets the parent directory icon.
        final boolean parentDir = i == 0 && fileObj != null && "..".equals(fileObj.getName());
        // show parent directory icon
        if (parentDir) {
            icon.setImageResource(R.drawable.folder_up);
        }
        // use a good icon for the file
        else {
            // use a folder or generic icon for file types we do not accept
            if (!fileAccess.getAcceptedFileTypes().contains(FileUtils.getExtension(fileItem.getName()).toLowerCase())) {
                if (fileObj != null && fileAccess.isDirectory(fileObj)) {
                    icon.setImageResource(R.drawable.folder);
                } else {
                    icon.setImageResource(R.drawable.file_unknown);
                }
            }
            // use the icon for the file type
            else {
                final String ext = FileUtils.getExtension(fileItem.getName()).toLowerCase();
                // try to load the bitmap from the cache
                Bitmap bitmap = FileBrowserAdapterHost.iconCache.get(ext);
                // bitmap does not exist -> load it and store it in the cache
                if (bitmap == null) {
                    // try to load customized resource as icon
                    BitmapDrawable drawable;
                    // The drawable resource is looked up under the extension's name. Any failure,
                    // including a failed cast, falls back to the default icon.
                    try {
                        final Resources res = fileAccess.getContext().getResources();
                        drawable = (BitmapDrawable) res.getDrawable(ActivityExt.getResourceId(fileAccess.getContext(), ext, "drawable"), null);
                    }
                    // if the bitmap was not found, use the default
                    catch (final Exception e) {
                        final Resources res = fileAccess.getContext().getResources();
                        drawable = (BitmapDrawable) res.getDrawable(R.drawable.file_default, null);
                    }
                    // we have a drawable
                    if (drawable != null) {
                        // load bitmap from drawable
                        bitmap = drawable.getBitmap();
                        // A null bitmap is not cached, so the lookup is repeated on the next bind.
                        if (bitmap != null) {
                            // and cache it
                            FileBrowserAdapterHost.iconCache.put(ext, bitmap);
                        }
                    }
                }
                icon.setImageBitmap(bitmap);
            }
        }

        // scale icon so that it gets not too big
        final Matrix matrix = new Matrix();
        final float iconSizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, fiv.getResources().getDisplayMetrics());
        final int intrinsicWidth = icon.getDrawable().getIntrinsicWidth();
        final int intrinsicHeight = icon.getDrawable().getIntrinsicHeight();
        // The larger side is scaled to 45dp. Example: a 96x64 px drawable at density 2.0 gives 90
        // / 96 = 0.9375, so it is drawn at 90x60 px.
        final float scale = iconSizeInPixels / Math.max(intrinsicWidth, intrinsicHeight);
        matrix.setScale(scale, scale);
        icon.setImageMatrix(matrix);

        // in recursive mode folders are shown centered with their full path
        final boolean showFolderIcon = !(!fileAccess.isRecursiveMode() || fileObj == null || !fileAccess.isDirectory(fileObj));
        // show a popup menu for other items if there is an activity to provide it
        final boolean showPopupMenu = !(showFolderIcon || fileAccess.mainActivity == null || fileItem.getFile() == null) && !FileUtils.isSpecialFile(fileItem.getFile());
        // recreate layout if it was not yet created or its kind changed (layout mode 1: not yet
        // created, 2: folder layout, 3: file layout with size and date, 4: other item layout)
        final int layoutMode = showFolderIcon ? 2 : fileObj != null && FileUtils.isFile(fileObj) ? 3 : 4;
        if (layoutMode != fiv.layoutMode || (showPopupMenu != fiv.showsPopupMenu)) {
            // remove all old views
            fiv.removeAllViews();

            // preset padding
            final float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, fiv.getResources().getDisplayMetrics());
            // 6dp of padding, e.g. 12 px at density 2.0.
            final int paddingPx = (int) (6 * density);

            if (showFolderIcon) {
                final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // align path to center
                absolutePath.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                fiv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                fiv.addView(absolutePath, rllp);
                // no background
                fiv.setBackgroundResource(0);
            }
            // other items in list mode
            else {
                final RelativeLayout.LayoutParams rllp;

                // preset gravity
                fiv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // place icon to the left
                rllp = new RelativeLayout.LayoutParams((int) (intrinsicWidth * scale), (int) (intrinsicHeight * scale));
                rllp.addRule(RelativeLayout.CENTER_VERTICAL);
                fiv.addView(icon, rllp);
                // place name to the right of the icon
                final RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // RIGHT_OF and BELOW rules refer to views by id, so icon and name must carry
                // distinct ids.
                rllp2.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                fiv.addView(name, rllp2);

                // place size and modification date below name
                if (fileObj != null && FileUtils.isFile(fileObj)) {
                    // place size so that it is on right hand side of list item
                    final RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rllp3.addRule(RelativeLayout.BELOW, name.getId());
                    rllp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    size.setGravity(Gravity.END);
                    fiv.addView(size, rllp3);

                    // place modified date so that it gets wrapped to the right of the icon
                    final RelativeLayout.LayoutParams rllp4 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rllp4.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                    rllp4.addRule(RelativeLayout.BELOW, name.getId());
                    rllp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    modified.setGravity(Gravity.START);
                    fiv.addView(modified, rllp4);
                }

                // try to load the list item background
                int bg = ActivityExt.getResourceId(fileAccess.getContext(), "list_item_bg", "drawable");
                if (bg == 0) {
                    bg = ActivityExt.getResourceId(fileAccess.getContext(), "list_item_bg", "layout");
                }
                if (bg != 0) {
                    fiv.setBackgroundResource(bg);
                }

                // display popup menu to the right
                if (showPopupMenu) {
                    // scale icon to available space
                    // The 24dp button size also serves as the right padding of the size text.
                    final int menuSizeInPixels = (int) (24 * density);
                    // create an image view for the popup menu button and add it
                    final RelativeLayout.LayoutParams rllp5 = new RelativeLayout.LayoutParams(menuSizeInPixels, menuSizeInPixels);
                    rllp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    final ImageView iv = new ImageView(fiv.getContext());
                    final int iconPopupId = ActivityExt.getResourceId(fileAccess.getContext(), "icon_overflow",
                            "drawable");
                    iv.setImageResource(iconPopupId);
                    iv.setLayoutParams(rllp5);
                    // add padding to the right of the size to leave some space for the popup menu button
                    size.setPadding(0, 0, menuSizeInPixels, 0);
                    // add popup menu button to layout
                    fiv.addView(iv);
                    // store our popup menu button in the custom view so that we can later find it again
                    fiv.popupButton = iv;
                }
                // delete reference to the popup menu button as it will not be shown
                else {
                    fiv.popupButton = null;
                }
            }

            // uniform padding
            fiv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }

        // provide absolute name if we show a folder
        if (showFolderIcon) {
            // fileObj is non-null here because showFolderIcon requires it.
            absolutePath.setText(fileObj.getAbsolutePath());
        }
        // set name and, for files, also size and modification date
        else {
            name.setText(fileItem.getName());

            if (fileObj != null && FileUtils.isFile(fileObj)) {
                size.setText(FileUtils.getSizeText(fileObj));
                modified.setText(fileAccess.dateFormat.format(new Date(fileObj.lastModified())));
            }
        }

        if (showPopupMenu) {
            // create a popup menu for the list item
            final PopupMenu pm = new PopupMenu(fiv.getContext(), fiv);
            // try to add the list item's menu to the popup menu
            final MainActivity mainActivity = fileAccess.mainActivity;
            if (mainActivity != null) {
                // add menu entries to popup menu
                mainActivity.fillItemMenu(fileItem, pm.getMenu());
                // and handle clicks on its entries
                pm.setOnMenuItemClickListener(new FileItemMenuListener(fiv, fileItem));
            }

            // display popup menu when button was clicked
            if (fiv.popupButton != null) {
                fiv.popupButton.setOnClickListener(new MenuClickListener(pm, (byte) 2));
            }
        }

        // store layout mode in view
        fiv.layoutMode = layoutMode;
        // store popup menu status in view
        fiv.showsPopupMenu = showPopupMenu;

        // do not show hidden items
        if (!visible) {
            // An adapter must return a view for every position, so hidden items are shrunk to 1 px
            // and made invisible.
            fiv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            fiv.setVisibility(View.INVISIBLE);
        } else {
            fiv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            fiv.setVisibility(View.VISIBLE);
        }
        return fiv;
    }

    @Override
    public final boolean isEnabled(final int position) {
        try {
            // getItem returns null for an unknown position; toString then throws, and the catch
            // reports that row as disabled.
            return !this.disabledPaths.contains(this.getItem(position).toString());
        } catch (final Exception e) {
            return false;
        }
    }
}
