package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Application-wide helpers.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /**
     * Checks whether an activity handles the given action.
     *
     * @param context   the Context
     * @param action    intent action
     * @return  true if at least one activity handles the action
     */
    public static boolean isIntentAvailable(final Context context, final String action) {
        return !context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
