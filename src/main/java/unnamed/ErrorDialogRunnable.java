package unnamed;

import de.peldatec.documentviewer.android.ConversionErrorHandler;

/**
 * Shows an error dialog on the UI thread; type 4 shows a ConversionErrorHandler's message under a title.
 */
public final class ErrorDialogRunnable implements Runnable {

    public final Object owner;
    public final String message;
    public final String title;
    public final byte type;

    /**
     * Creates a runnable of the given type.
     *
     * @param owner   the object the dialog is for (type 4: the ConversionErrorHandler)
     * @param message dialog message
     * @param title   dialog title
     * @param type    the kind of dialog
     */
    public ErrorDialogRunnable(final Object owner, final String message, final String title, final byte type) {
        this.owner = owner;
        this.message = message;
        this.title = title;
        this.type = type;
    }

    /**
     * Shows the dialog of this runnable's type.
     */
    @Override
    public void run() {
        switch (type) {
            case 4:
                DialogUtils.showMessage(((ConversionErrorHandler) owner).viewer, title, message);
                break;
            default:
                break;
        }
    }
}
