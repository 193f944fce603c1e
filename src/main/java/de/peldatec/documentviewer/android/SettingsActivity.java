package de.peldatec.documentviewer.android;

import de.peldatec.common.android.PreferenceActivityExt;

/**
 * The app's settings screen: shows res/xml/preferences, stored in "DocumentViewerPreferences".
 */
public final class SettingsActivity extends PreferenceActivityExt {
}
