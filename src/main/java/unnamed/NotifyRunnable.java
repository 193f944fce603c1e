package unnamed;

import android.widget.BaseAdapter;

import de.peldatec.documentviewer.android.AbstractDocumentViewer;
import de.peldatec.documentviewer.android.ConversionErrorHandler;
import de.peldatec.documentviewer.android.R;

/**
 * A task posted to the UI thread; the type tells what it does to its target.
 */
public final class NotifyRunnable implements Runnable {

    /**
     * what the task acts on
     */
    public final Object target;
    /**
     * 11: the target is an adapter whose data has changed
     */
    public final byte type;
    /**
     * 0: the error text that the target, a ConversionErrorHandler, shows
     */
    public final String message;

    /**
     * Create a new task
     *
     * @param target what the task acts on
     * @param type   what the task does
     */
    public NotifyRunnable(final Object target, final byte type) {
        this.target = target;
        this.type = type;
        this.message = null;
    }

    /**
     * Create a task that shows a conversion error without the offer to send a report
     *
     * @param handler the ConversionErrorHandler
     * @param error   error text
     */
    public NotifyRunnable(final Object handler, final String error) {
        this.target = handler;
        this.type = 0;
        this.message = error;
    }

    /**
     * Run the task
     */
    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                final AbstractDocumentViewer viewer = ((ConversionErrorHandler) this.target).viewer;

                DialogUtils.showMessage(viewer, viewer.getString(R.string.title_error), this.message);
                break;
            }
            case 11:
                ((BaseAdapter) this.target).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
