package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Helpers for dialogs and threads.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Checks whether the caller runs on the main thread.
     *
     * @return  true on the main thread
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Creates a dialog builder with a title, a message and an OK button that closes the dialog.
     *
     * @param context   the Context
     * @param title     dialog title
     * @param message   dialog message
     * @return  the builder
     */
    public static AlertDialog.Builder createAlertDialog(final Context context, final String title, final String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null);
    }

    /**
     * Creates a dialog builder with a title and a message.
     *
     * @param context   the Context
     * @param title     dialog title
     * @param message   dialog message
     * @return  the builder
     */
    public static AlertDialog.Builder createDialogBuilder(final Context context, final String title, final String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /**
     * Shows a toast; from another thread it is shown on the main thread.
     *
     * @param context   the Context
     * @param message   text to show
     * @param duration  Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(final Context context, final String message, final int duration) {
        if (isMainThread()) {
            Toast.makeText(context, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    /**
     * Shows a message dialog; from another thread it is shown on the UI thread.
     *
     * @param activity  the Activity
     * @param title     dialog title
     * @param message   dialog message
     */
    public static void showMessage(final Activity activity, final String title, final String message) {
        if (isMainThread()) {
            createAlertDialog(activity, title, message).show();
        } else {
            activity.runOnUiThread(() -> createAlertDialog(activity, title, message).show());
        }
    }
}
