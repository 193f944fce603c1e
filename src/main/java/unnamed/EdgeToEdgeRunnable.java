package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import de.peldatec.common.android.ActivityExt;
import de.peldatec.documentviewer.android.AbstractDocumentViewer;
import de.peldatec.documentviewer.android.ConversionErrorHandler;
import de.peldatec.documentviewer.android.R;

/**
 * Runs UI work handed to the UI thread; type 0 applies edge-to-edge insets to an activity's content, type 9 shows
 * a conversion error with the offer to send a report.
 */
public final class EdgeToEdgeRunnable implements Runnable {

    public final Object owner;
    public final Object arg;
    public final byte type;

    /**
     * Creates a runnable of the given type.
     *
     * @param owner the object the work is for (type 0: the ActivityExt)
     * @param arg   the work's argument (type 0: the content view)
     * @param type  the kind of work
     */
    public EdgeToEdgeRunnable(final Object owner, final Object arg, final byte type) {
        this.owner = owner;
        this.arg = arg;
        this.type = type;
    }

    /**
     * Runs the work of this runnable's type.
     */
    @Override
    public void run() {
        switch (type) {
            case 0: {
                final ActivityExt activity = (ActivityExt) owner;

                EdgeToEdgeHelper.applyEdgeToEdge((View) arg, activity.getWindow(), activity.edgeToEdgeMode);
                break;
            }
            case 9: {
                // a conversion error, with the offer to send a report about it
                final AbstractDocumentViewer viewer = ((ConversionErrorHandler) owner).viewer;
                final String error = (String) arg;

                DialogUtils.createDialogBuilder(viewer, viewer.getString(R.string.title_conversionError), viewer.getString(R.string.msg_conversionError))
                        .setPositiveButton(R.string.btn_sendReport, (dialog, which) -> {
                            // the user picks the app and the recipient; the report is the error text
                            final Intent report = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                    .putExtra(Intent.EXTRA_SUBJECT, viewer.getString(R.string.app_name) + " " + viewer.getString(R.string.title_errorReport))
                                    .putExtra(Intent.EXTRA_TEXT, error);

                            try {
                                viewer.startActivity(Intent.createChooser(report, viewer.getString(R.string.title_errorReport)));
                            } catch (final ActivityNotFoundException e) {
                                DialogUtils.showToast(viewer, viewer.getString(R.string.msg_errorOpeningSharingDialog), Toast.LENGTH_LONG);
                            }
                        })
                        .setNegativeButton(R.string.btn_close, null)
                        .show();
                break;
            }
            default:
                break;
        }
    }
}
