package unnamed;

import android.content.SharedPreferences;

/**
 * Hands preference changes on to the holder's activity when it listens for them.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * holder of the activity whose preferences changed
     */
    public final PreferencesHolder holder;

    /**
     * Creates a listener for the given holder.
     *
     * @param holder    holder of the activity
     */
    public PreferenceChangeListener(final PreferencesHolder holder) {
        this.holder = holder;
    }

    /**
     * Forwards the change to the activity if it is a listener itself.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (holder.activity instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
            ((SharedPreferences.OnSharedPreferenceChangeListener) holder.activity).onSharedPreferenceChanged(sharedPreferences, key);
        }
    }
}
