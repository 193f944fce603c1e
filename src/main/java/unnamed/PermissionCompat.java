package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission helpers, handed on to AndroidX core.
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    /**
     * Requests permissions; the result arrives in the activity's onRequestPermissionsResult.
     *
     * @param activity      the requesting activity
     * @param permissions   the permissions
     * @param requestCode   request code (16 bits)
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Checks whether a permission is granted.
     *
     * @param context       the Context
     * @param permission    the permission
     * @return  PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
     */
    public static int checkSelfPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Re-entry point of the suspend function that SuspendingContinuation resumes; that function belongs to a
     * library the app doesn't include, so it completes at once with no result.
     *
     * @param first         first argument of the suspend function
     * @param second        second argument
     * @param third         third argument
     * @param continuation  the continuation that resumes it
     * @return  the function's result: none
     */
    public static Object execute(final Object first, final Object second, final Object third, final Continuation continuation) {
        return null;
    }
}
