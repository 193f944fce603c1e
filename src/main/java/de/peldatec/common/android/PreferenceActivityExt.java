package de.peldatec.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.util.Map;

import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorReporter;
import unnamed.FragmentHost;
import unnamed.FragmentRegistry;
import unnamed.FragmentTransactionBuilder;
import unnamed.PreferenceFragment;
import unnamed.PreferenceInflater;
import unnamed.PreferenceManagerState;
import unnamed.StringFormatter;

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
        final PreferencesFragment preferencesFragment = new PreferencesFragment(0);
        preferencesFragment.activity = this;
        fragment = preferencesFragment;
        final FragmentRegistry fragmentManager = ((FragmentHost) w.d).fragmentManager;
        final FragmentTransactionBuilder transaction = new FragmentTransactionBuilder(fragmentManager);
        transaction.addOperation(android.R.id.content, fragment, null, 2);
        transaction.commitTransaction(false);
    }

    public void onPreferencesReady() {

    }

    public static class PreferencesFragment extends PreferenceFragment {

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
        public final void createPreferences(final String rootKey) {
            final PreferenceActivityExt activity = this.activity;

            if (activity == null) {
                return;
            }
            // A fixed file name, independent of the application class name that ActivityExt uses
            // for its preferences.
            final String preferencesName = "DocumentViewerPreferences";
            final PreferenceManagerState manager = preferenceManager;

            manager.sharedPreferencesName = preferencesName;
            // Drops any instance opened under a previous name, so later access uses the name set
            // above.
            manager.sharedPreferences = null;

            // Runs before inflation so the inflated preferences see string values, e.g. an Integer
            // 5 is stored again as "5".
            convertNumberPrefsToString();

            final int xmlId = activity.getResources().getIdentifier("preferences", "xml", activity.getPackageName());

            // inflate the preference hierarchy from the XML resource
            final PreferenceManagerState inflateManager = preferenceManager;

            if (inflateManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            final Context context = requireContext();

            // Writes made during inflation are collected in one editor and applied once below,
            // instead of each being committed.
            inflateManager.noCommit = true;

            final PreferenceInflater inflater = new PreferenceInflater(context, inflateManager);
            final XmlResourceParser parser = context.getResources().getXml(xmlId);
            PreferenceGroup root;

            try {
                root = inflater.inflate(parser);
            } finally {
                // The parser is closed even when inflation throws.
                parser.close();
            }

            final PreferenceScreen screen = (PreferenceScreen) root;
            Preference preference = screen;

            preference.k(inflateManager);

            final SharedPreferences.Editor editor = inflateManager.editor;

            if (editor != null) {
                editor.apply();
            }
            inflateManager.noCommit = false;

            // use the sub screen with the given key as root
            if (rootKey != null) {
                // With a rootKey, only that sub screen is shown. A key naming anything other than
                // a PreferenceScreen is reported, and onPreferencesReady is not called.
                preference = screen.x(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    ErrorReporter.report(StringFormatter.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                    return;
                }
            }

            final PreferenceScreen rootScreen = (PreferenceScreen) preference;
            final PreferenceManagerState screenManager = preferenceManager;
            final PreferenceGroup current = screenManager.preferenceScreen;

            // Nothing changes when the same screen is set again. Otherwise the old screen is
            // released before the new one is stored.
            if (rootScreen != current) {
                if (current != null) {
                    current.n();
                }
                screenManager.preferenceScreen = rootScreen;
                havePreferences = true;
                if (initDone) {
                    final Handler handler = this.handler;

                    // After initialisation, one message 1 is queued to rebind the screen.
                    // hasMessages keeps repeated changes from queuing more than one.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }

            activity.onPreferencesReady();
        }

        /**
         * Store numeric preference values as strings.
         */
        public final void convertNumberPrefsToString() {
            final SharedPreferences prefs = preferenceManager.getSharedPreferences();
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

        public PreferencesFragment(int i) {
        }
    }
}
