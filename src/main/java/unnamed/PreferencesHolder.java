package unnamed;

import de.peldatec.common.android.ActivityExt;

/**
 * Holds an activity's application preferences, which are created on first use.
 */
public final class PreferencesHolder {

    /**
     * the activity that owns the preferences
     */
    public final ActivityExt activity;
    /**
     * the preferences, or null until first use; volatile for the double-checked lock of its creator
     */
    public volatile AppPreferences preferences;

    /**
     * Creates a holder for the given activity.
     *
     * @param activity  the activity that owns the preferences
     */
    public PreferencesHolder(final ActivityExt activity) {
        this.activity = activity;
    }
}
