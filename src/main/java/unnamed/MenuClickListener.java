package unnamed;

import android.view.View;
import android.widget.PopupMenu;

/**
 * Click listener of a button that opens a menu; the type tells what the target is.
 */
public final class MenuClickListener implements View.OnClickListener {

    /**
     * what the click acts on
     */
    public final Object target;
    /**
     * 2: the target is a PopupMenu to show
     */
    public final byte type;

    /**
     * Create a new listener
     *
     * @param target what the click acts on
     * @param type   kind of the target
     */
    public MenuClickListener(final Object target, final byte type) {
        this.target = target;
        this.type = type;
    }

    /**
     * Show the menu
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(final View view) {
        switch (this.type) {
            case 2:
                ((PopupMenu) this.target).show();
                break;
            default:
                break;
        }
    }
}
