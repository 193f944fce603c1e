/*
 * Gathers several small callbacks and factories behind one class, where the byte type fixed at
 * construction picks the behavior of the methods that differ by instance. Profile install results
 * and diagnostics are logged under the ProfileInstaller tag unless type is 10. create builds
 * component instances either as a fixed default for type 2 or through the class's no-argument
 * constructor. getSummary turns a ListPreference's current value into its display entry, and
 * several other callbacks ignore their input and return constants.
 */
package unnamed;

import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import de.peldatec.documentviewer.android.R;

public class ProfileInstallerHandler implements StateFactory, DiagnosticsCallback, MenuBuilder.Callback, ViewModelProvider.Factory, ScrollFeedbackProviderImpl, SummaryProvider, EmptyCallback {
    /**
     * Only the type is kept; it is the sole instance state read by the methods below.
     */
    public ProfileInstallerHandler(final byte type) {
        this.type = type;
    }

    public ProfileInstallerHandler(final Object param, final byte type) {
        this.type = type;
    }

    public ProfileInstallerHandler(final View view) {
        type = 19;
        if (Build.VERSION.SDK_INT >= 30) {
            new SoftwareKeyboardControllerImpl30(view, (byte) 18);
        } else {
            new ProfileInstallerHandler(view, (byte) 18);
        }
    }

    public static ProfileInstallerHandler secondary, tertiary, primary;

    /**
     * Selects behavior in onInstallResult, logDiagnostics and create: 10 silences logging and 2
     * makes create return a default instance.
     */
    public final byte type;

    /**
     * Builds a path holding one straight segment from (x1, y1) to (x2, y2).
     */
    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * Returns 1 for every location, so a caller scaling by it leaves values unchanged.
     */
    public float getScale(float loc) {
        return 1.0f;
    }

    @Override
    public ProfileInstallerState createState(final StateRecord record) {
        return new RecordState(record.first, record.second, record.third, record.fourth, record.fifth);
    }

    public boolean matchesSequence(CharSequence text) {
        return false;
    }

    @Override
    public void onInstallResult(int code, Object profileData) {

        // Type 10 drops every result without logging.
        switch (type) {
            case (10):

                break;
            default:
                // Codes without a case below, such as 9, keep this empty message and are logged at
                // debug level.
                String msg = "";

                switch (code) {
                    case 1:
                        msg = "RESULT_INSTALL_SUCCESS";
                        break;

                    case 2:
                        msg = "RESULT_ALREADY_INSTALLED";
                        break;

                    case 3:
                        msg = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;

                    case 4:
                        msg = "RESULT_NOT_WRITABLE";
                        break;

                    case 5:
                        msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;

                    case 6:
                        msg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;

                    case 7:
                        msg = "RESULT_IO_EXCEPTION";
                        break;

                    case 8:
                        msg = "RESULT_PARSE_EXCEPTION";
                        break;

                    case 10:
                        msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;

                    case 11:
                        msg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }

                // errors come with the causing exception
                if (code == 6 ||
                        code == 7 ||
                        code == 8) {
                    // For codes 6 to 8 profileData must be a Throwable, or the cast throws
                    // ClassCastException before anything is logged.
                    Log.e("ProfileInstaller", msg, (Throwable) profileData);

                } else {
                    Log.d("ProfileInstaller", msg);
                }
        }
    }

    private void reset() {

    }

    @Override
    public void logDiagnostics() {

        switch (type) {
            case (10):

                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    private void notifyResult(int resultCode, Object obj) {

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returning false reports the item as not handled here.
        return false;
    }

    @Override
    public ComponentInstance create(final Class clazz) {
        try {
            switch (type) {

                case (2):

                    // Type 2 ignores clazz and always yields a DefaultComponentInstance.
                    return new DefaultComponentInstance();
                default:
                    ComponentInstance instance = null;
                    try {
                        // Needs a no-argument constructor; getDeclaredConstructor also finds a
                        // private one, but newInstance then fails with IllegalAccessException,
                        // which is reported below.
                        instance = (ComponentInstance) clazz.getDeclaredConstructor().newInstance();
                    } catch (NoSuchMethodException e) {
                        ErrorReporter.report("Cannot create an instance of ", clazz, e);
                    } catch (InstantiationException e) {
                        ErrorReporter.report("Cannot create an instance of ", clazz, e);
                    } catch (IllegalAccessException e) {
                        ErrorReporter.report("Cannot create an instance of ", clazz, e);
                    }

                    // This is null after a reported reflective failure; a constructor that throws
                    // surfaces instead as InvocationTargetException through the outer catch.
                    return instance;
            }
        } catch (final Throwable thrown) {
            // pass on other exceptions of the constructor unchanged
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // ignored
    }

    @Override
    public void onScrollLimit(int deltaX, int deltaY, int scaleFactor, boolean event) {
        // ignored
    }

    @Override
    public void onScrollProgress(int x, int y, int width, int height) {
        // ignored
    }

    @Override
    public CharSequence getSummary(final Preference p) {
        // p must be a ListPreference, otherwise the cast throws.
        ListPreference preference = (ListPreference) p;
        CharSequence[] entries = preference.getEntries();
        int index = preference.findIndexOfValue(preference.getValue());
        // findIndexOfValue gives -1 when the current value, possibly null, matches no entry value,
        // which leaves entry null.
        CharSequence entry = index >= 0 && entries != null ? entries[index] : null;
        // A missing or empty entry shows the not_set string instead; an index of -1, for example,
        // leads here.
        if (TextUtils.isEmpty(entry)) {
            return preference.getContext().getString(R.string.not_set);
        } else {
            index = preference.findIndexOfValue(preference.getValue());
            return index >= 0 && entries != null ? entries[index] : null;
        }
    }

    /**
     * The cast to T is erased at run time, so thrown leaves unchanged and checked exceptions
     * escape without being declared; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
