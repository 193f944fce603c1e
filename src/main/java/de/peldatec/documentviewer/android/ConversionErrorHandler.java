package de.peldatec.documentviewer.android;

import android.util.Log;

import unnamed.EdgeToEdgeRunnable;
import unnamed.ErrorDialogRunnable;
import unnamed.NotifyRunnable;

/**
 * Handles error during conversion of a document
 *
 */
public final class ConversionErrorHandler {

    public final AbstractDocumentViewer viewer;

    public ConversionErrorHandler(final AbstractDocumentViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Handle a conversion error by providing feedback to the user
     *
     * @param error conversion error
     */
    public void reportError(final String error) {
        // A failed part resets the position, so the next load starts at the first part.
        this.viewer.documentState.partIndex = 0;

        // Reporting is on unless the preference was switched off. Matching is by substring of the
        // error text; each xls case needs both phrases.
        final boolean reportingEnabled = this.viewer.getPreferences().sharedPreferences.getBoolean("ErrorReporting2", true),
                ignoreError =
                // errors of these kinds are not offered for reporting
                error.contains("at de.peldatec.documentviewer.android.convert.pdf")
                || (error.contains("Conversion of xls document failed") && error.contains("Could not read all bytes from the stream"))
                || (error.contains("Conversion of xls document failed") && error.contains("End of stream reached"));

        if (reportingEnabled && !ignoreError) {
            // This method may run off the UI thread, so feedback is posted there.
            this.viewer.runOnUiThread(new EdgeToEdgeRunnable(this, error, (byte) 9));
        } else {
            this.viewer.runOnUiThread(new NotifyRunnable(this, error));
        }
    }

    /**
     * Display an error using given resources by showing a dialog
     *
     * @param messageKey  ID of string resource for the message
     * @param titleKey    ID of string resource for the dialog title
     */
    public void showError(final int messageKey, final int titleKey, final Exception ex) {
        logAndShowError(this.viewer.getString(messageKey), this.viewer.getString(titleKey), ex);
    }

    /**
     * Log an error message and show given error in a dialog
     *
     * @param message error message
     * @param exception optional exception related to the error
     */
    public void logAndShowError(final String message, final String title, final Exception exception) {
        // The same log tag is used for every viewer type.
        Log.w("HtmlConversionDocumentViewer", message, exception);
        this.viewer.runOnUiThread(new ErrorDialogRunnable(this, message, title, (byte) 4));
    }

}
