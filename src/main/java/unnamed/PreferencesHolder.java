package unnamed;

/**
 * Holds an activity's application preferences, which are created on first use.
 */
public final class PreferencesHolder {

    /**
     * the activity that owns the preferences
     */
    public final Object activity;
    /**
     * the preferences, or null until first use; volatile for the double-checked lock of its creator
     */
    public volatile Object preferences;

    /**
     * Creates a holder for the given activity.
     *
     * @param activity  the activity that owns the preferences
     */
    public PreferencesHolder(final Object activity) {
        this.activity = activity;
    }
}
