package unnamed;

import android.content.DialogInterface;

/**
 * Closes a dialog (type 1, the "later" button).
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public final byte type;

    /**
     * Creates a listener of the given type.
     *
     * @param type  1 = dismiss
     */
    public DismissListener(final byte type) {
        this.type = type;
    }

    /**
     * Dismisses the dialog.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (type) {
            case 1:
            default:
                dialog.dismiss();
                break;
        }
    }
}
