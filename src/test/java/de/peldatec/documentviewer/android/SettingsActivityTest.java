/*
 * Launches SettingsActivity on screen and checks it against the "DocumentViewerPreferences" shared
 * preferences: a usage count stored as an int reads back as a string after launch, the
 * error-reporting switch starts checked, and tapping its row stores false.
 */
package de.peldatec.documentviewer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen: res/xml/preferences in "DocumentViewerPreferences".
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsTheErrorReportingSwitchAndWritesDocumentViewerPreferences() {
        final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DocumentViewerPreferences", Context.MODE_PRIVATE);
        // commit() writes at once, so the value is stored as an int before the activity starts.
        prefs.edit().putInt("numAppUsages", 13).commit();

        // visible() attaches the window so the preference fragment can build its list.
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After launch the same key holds the string "13", so the screen rewrote the stored int as
        // text.
        assertEquals("13", prefs.getString("numAppUsages", null));

        final SwitchPreferenceCompat reporting = activity.fragment.findPreference("ErrorReporting2");
        // Checked although nothing was stored under this key beforehand.
        assertTrue(reporting.isChecked());

        // the user taps the switch's row
        final RecyclerView list = activity.fragment.getListView();
        // Measured and laid out by hand at 480 by 800 so the RecyclerView creates its rows; child
        // 0 is the switch's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // The default passed is true, so reading false shows that the tap wrote the value.
        assertFalse(prefs.getBoolean("ErrorReporting2", true));
    }
}
