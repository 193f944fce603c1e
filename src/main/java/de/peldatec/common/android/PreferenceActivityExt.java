package de.peldatec.common.android;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Map;

import unnamed.EdgeToEdgeHelper;

/**
 * <p>Activity to show preferences of an application. This activity class
 * shows the R.xml.preferences file. You must create this file in your application's resource directory
 * as the file cannot be provided by this library.</p>
 * <p/>
 * <p>This activity displays a preference fragment on the whole activity.</p>
 *
 */
public abstract class PreferenceActivityExt extends AppCompatActivity {

    public PreferencesFragment fragment;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create the fragment and show it as the activity's content
        fragment = new PreferencesFragment();
        fragment.activity = this;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void onPreferencesReady() {

    }

    public static class PreferencesFragment extends PreferenceFragmentCompat {

        public PreferenceActivityExt activity;

        public PreferencesFragment() {
        }

        /**
         * Apply edge to edge insets on Android 15+ unless the theme opts out.
         */
        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            final PreferenceActivityExt activity = this.activity;
            super.onViewCreated(view, savedInstanceState);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (activity != null && (activity.getTheme() == null || ActivityExt.getResourceId(activity, "OptOutEdgeToEdgeEnforcement", "style") == 0)) {
                    EdgeToEdgeHelper.applyEdgeToEdge(view, activity.getWindow(), 3);
                }
            }
        }

        @Override
        public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
            final PreferenceActivityExt activity = this.activity;

            if (activity == null) {
                return;
            }
            // A fixed file name, independent of the application class name that ActivityExt uses
            // for its preferences.
            final String preferencesName = "DocumentViewerPreferences";
            getPreferenceManager().setSharedPreferencesName(preferencesName);

            // Runs before inflation so the inflated preferences see string values, e.g. an Integer
            // 5 is stored again as "5".
            convertNumberPrefsToString();

            final int xmlId = activity.getResources().getIdentifier("preferences", "xml", activity.getPackageName());

            // inflate the preference hierarchy from the XML resource
            setPreferencesFromResource(xmlId, rootKey);

            activity.onPreferencesReady();
        }

        /**
         * Store numeric preference values as strings.
         */
        public final void convertNumberPrefsToString() {
            final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            final SharedPreferences.Editor editor = prefs.edit();
            final Map<String, ?> prefsMap = prefs.getAll();

            for (final String key : prefsMap.keySet()) {
                final Object value = prefsMap.get(key);

                // Only Number values are converted, e.g. Long 3 becomes "3" and Float 1.5 becomes
                // "1.5". Booleans, strings and string sets are left as they are.
                if (value != null && value instanceof Number) {
                    editor.putString(key, value.toString());
                }
            }
            editor.apply();
        }
    }
}
