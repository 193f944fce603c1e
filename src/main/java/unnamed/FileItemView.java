package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.peldatec.common.android.io.FileListView;

/**
 * A row of a file list; the adapter lays out its child views when it binds an item.
 */
public class FileItemView extends RelativeLayout {

    /**
     * the list this row belongs to
     */
    public final FileListView fileListView;
    public final TextView nameView;
    public final TextView pathView;
    public final TextView sizeView;
    public final TextView dateView;
    public final ImageView iconView;
    /**
     * button that opens the item's popup menu, null if the row has none
     */
    public ImageView popupButton;
    /**
     * layout of the row: 1 not yet built, 2 folder header, 3 item
     */
    public int layoutMode = 1;
    /**
     * whether the row shows a popup menu button
     */
    public boolean showsPopupMenu;

    /**
     * Create a new row
     *
     * @param fileListView the list this row belongs to
     * @param context      the context
     */
    public FileItemView(final FileListView fileListView, final Context context) {
        super(context);
        this.fileListView = fileListView;
        this.nameView = new TextView(context);
        this.pathView = new TextView(context);
        this.sizeView = new TextView(context);
        this.dateView = new TextView(context);
        this.iconView = new ImageView(context);
        // the adapter places the name and the date relative to the icon's and the name's ids
        this.iconView.setId(View.generateViewId());
        this.nameView.setId(View.generateViewId());
        // the adapter scales the icon with an image matrix
        this.iconView.setScaleType(ImageView.ScaleType.MATRIX);
    }
}
