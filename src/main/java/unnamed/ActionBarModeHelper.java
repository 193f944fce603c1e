package unnamed;

import android.app.Activity;

/**
 * Tells how an activity shows its action bar.
 */
public final class ActionBarModeHelper {

    private ActionBarModeHelper() {
    }

    /**
     * Returns the action bar mode of an activity; 3 hides the action bar. Nothing in the app
     * asks for a mode, so every activity keeps its action bar.
     *
     * @param activity  the activity
     * @return  the mode
     */
    public static int getMode(final Activity activity) {
        return 0;
    }
}
