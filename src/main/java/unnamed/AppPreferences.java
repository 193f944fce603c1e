package unnamed;

import android.content.SharedPreferences;

/**
 * Wraps an application's shared preferences.
 */
public final class AppPreferences {

    /**
     * the wrapped preferences
     */
    public final SharedPreferences sharedPreferences;
    /**
     * SharedPreferences holds its listeners weakly, so the registered one is kept here
     */
    public SharedPreferences.OnSharedPreferenceChangeListener listener;

    /**
     * Wraps the given preferences.
     *
     * @param sharedPreferences the preferences to wrap
     */
    public AppPreferences(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Returns an integer preference. The settings screen stores numbers as strings, so a string
     * value is parsed; a value that is no number gives the default.
     *
     * @param key           preference key
     * @param defaultValue  value if the preference is missing or no number
     * @return  the preference's value
     */
    public int getInt(final String key, final int defaultValue) {
        final Object value = sharedPreferences.getAll().get(key);

        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (final NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Registers a listener for changes to these preferences and keeps it referenced.
     *
     * @param listener  the listener
     */
    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listener = listener;
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }
}
