package de.peldatec.common.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarModeHelper;
import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.ConfigurationRunnable;
import unnamed.DialogUtils;
import unnamed.DismissListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.EdgeToEdgeRunnable;
import unnamed.PackageNameProvider;
import unnamed.PermissionCompat;
import unnamed.PermissionGrantedListener;
import unnamed.PermissionRequestRunnable;
import unnamed.PreferenceChangeListener;
import unnamed.PreferencesHolder;
import unnamed.RecommendationListener;
import unnamed.WindowUtils;

/**
 * Extends a {@link AppCompatActivity} with helpers for resources, menus
 * and application preferences.
 * This class also provides methods to interact with the
 * permissions system of Android.
 *
 */
public abstract class ActivityExt extends AppCompatActivity implements PackageNameProvider {

    /**
     * caches resource IDs to speed up the lookup
     */
    public static final LruCache<Integer, Integer> resourceIdCache = new LruCache<>(500);
    /**
     * caches string resource values to speed up the lookup
     */
    public static final LruCache<Integer, String> stringCache = new LruCache<>(500);

    /**
     * version code of the application
     */
    public int versionCode = 0;
    public Rect windowRect = null;
    public Rect visibleRect = null;
    public Rect previousRect = null;
    /**
     * holds the application preferences
     */
    public final PreferencesHolder preferenceHolder = new PreferencesHolder(this);

    /**
     * Keeps track of the runnables passed with each permission request
     */
    public final SparseArray<List<Runnable>> permissionRequests = new SparseArray<>();
    /**
     * Holds fallback runnables for permissions request that were not granted
     */
    public final SparseArray<List<Runnable>> permissionFallbacks = new SparseArray<>();

    /**
     * edge to edge mode
     */
    public final int edgeToEdgeMode;
    /**
     * helper class to apply Android 15+ edge-to-edge behavior and insets
     */
    public final EdgeToEdgeHelper edgeToEdgeHelper;

    /**
     * Creates a new instance
     */
    public ActivityExt() {
        edgeToEdgeMode = 2;
        edgeToEdgeHelper = new EdgeToEdgeHelper(this, (byte) 14);
    }

    /**
     * Clear a view tree to reduce memory usage and prevent memory leaks!
     * Call this at the end of an activity life cycle, e.g. in {@link #onDestroy()}.
     */
    public static void clearViewTree(final View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0, n = viewGroup.getChildCount(); i < n; ++i) {
                clearViewTree(viewGroup.getChildAt(i));
            }
            viewGroup.removeAllViews();
        }
    }

    /**
     * <p>Returns the ID of a resource whose name and resource type is provided.</p>
     *
     * @param context           the Context
     * @param resourceName      name of the resource
     * @param resourceType      resource type
     * @return  identifier of the resource or 0 if no such resource is present
     */
    public static int getResourceId(final Context context, final String resourceName, final String resourceType) {
        // The key mixes the name and type hashes, so one name under two types gets two entries. A
        // result of 0 for a missing resource is cached as well, so later lookups return 0 without
        // asking Resources again.
        final Integer key = (resourceName.hashCode() ^ resourceType.hashCode());
        Integer id = resourceIdCache.get(key);

        if (id == null) {
            id = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
            resourceIdCache.put(key, id);
        }

        return id;
    }

    /**
     * <p>Returns a string resource from the application's resources.</p>
     *
     * @param context           the Context
     * @param stringResource    name of the string resource to get
     * @return localized string resource or the resource name if the string resource could not be found
     */
    public static String getStringResource(final Context context, final String stringResource) {
        try {
            final int id = getResourceId(context, stringResource, "string");
            // The string cache is keyed by resource id. An id of 0 is never cached, because
            // getString throws for it before the put.
            String s = stringCache.get(id);

            if (s == null) {
                s = context.getResources().getString(id);
                stringCache.put(id, s);
            }

            return s;
        } catch (Resources.NotFoundException nfe) {
            Log.d(context.getPackageName(), "Resource not found: '" + stringResource + "'!");
            return stringResource;
        }
    }

    /**
     * <p>Checks whether a string resource is present in the application's
     * resource file.</p>
     *
     * @param activity          the Activity
     * @param stringResource    name of the string resource to check
     * @return <code>true</code> if the string resource is found, <code>false</code> otherwise
     */
    public static boolean hasStringResource(final ActivityExt activity, final String stringResource) {
        // Only checks the identifier and never loads the string, so an existing but empty string
        // still counts as present.
        return getResourceId(activity, stringResource, "string") != 0;
    }

    /**
     * Checks whether ads are supported by this application
     *
     * @return  true if ads are supported
     */
    public boolean isAdSupported() {
        return true;
    }

    /**
     * Checks whether version check is active for this application
     *
     * @return  true if version check is active
     */
    public boolean isVersionCheckEnabled() {
        return false;
    }

    /**
     * Request permission to perform an action.
     * A positive result for the specified permission will run the specified action.
     *
     * @param permission    the requested permission
     * @param action        the action to run when permission is granted
     */
    public final void requestPermission(String permission, Runnable action) {
        // The request code is cut to its low 16 bits because framework request codes must fit
        // there, e.g. a hash of 0x12345678 becomes 0x5678. Two permissions whose low 16 bits match
        // share one action list.
        final int requestCode = permission.hashCode() & 0xffff;
        // Stores the existing list, or a new one if none exists, so the next line adds to the list
        // held in the array. Repeated requests before a result arrives all queue their actions.
        permissionRequests.put(requestCode, permissionRequests.get(requestCode, new ArrayList<>()));
        permissionRequests.get(requestCode, new ArrayList<>()).add(action);
        PermissionCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    /**
     * Show a general About dialog for the application.
     */
    public void showAboutDialog() {
        String version;

        // try to obtain the application's version
        final PackageManager pm = getPackageManager();

        try {
            // If the package cannot be found, the version stays empty.
            final PackageInfo appInfo = pm.getPackageInfo(getPackageName(), 0);

            version = appInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // The #VERSION# placeholder is then replaced by an empty string rather than left in
            // the text.
            version = "";
        }

        // create a dialog that shows infos about the application
        DialogUtils.createAlertDialog(
                this,
                getStringResource(this, "title_about"),
                getStringResource(this, "msg_about")
                        .replaceFirst("#VERSION#", version)
                        .replaceFirst("#ADSUPPORTED#", isAdSupported() && hasStringResource(this, "msg_adSupported") ? getStringResource(this, "msg_adSupported").replaceFirst("#URL_FULL_VERSION#", getFullVersionUrl()) : "")
        )
                .show();
    }

    /**
     * Share the application via Mail, SMS, Bluetooth or whatever.
     */
    public final void shareApp() {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                .putExtra(Intent.EXTRA_SUBJECT, getStringResource(this, "msg_coolApp") + " " + getStringResource(this, "app_name"))
                .putExtra(Intent.EXTRA_TEXT, getStringResource(this, "msg_youCanFindItOnGooglePlay") + " http://play.google.com/store/apps/details?id=" + getPackageName());

        try {
            // A missing chooser or sharing target falls back to an error message instead of
            // crashing the activity.
            startActivity(Intent.createChooser(sharingIntent, getStringResource(this, "title_shareVia")));
        } catch (final Exception ex) {
            DialogUtils.showMessage(this, getStringResource(this, "title_error"), getStringResource(this, "msg_errorOpeningSharingDialog"));
        }
    }

    /**
     * Refresh the application's layout.
     * The refresh is always run in the main thread.
     */
    public final void refreshLayout() {
        // check whether we are already running in the main thread
        if (DialogUtils.isMainThread()) {
            // run the refresh immediately
            getDelegate().invalidateOptionsMenu();
        } else {
            // run the layout refresh in the main thread
            runOnUiThread(new ConfigurationRunnable(this, (byte) 0));
        }
    }

    @Override
    public String getAppClassName() {
        return getApplication().getClass().getName();
    }

    /**
     * We make sure that {@link #finish} does not try
     * to finish the activity multiple times.
     */
    @Override
    public void finish() {
        // Keeps finish() idempotent, e.g. when the exit menu item is chosen while the activity is
        // already finishing.
        if (!isFinishing()) {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // make sure the layout has been refreshed
        final ViewGroup contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            // The posted runnable runs from the content view's message queue after this callback
            // returns. refreshLayout below also refreshes right away or on the UI thread.
            contentView.post(new ConfigurationRunnable(this, (byte) 1));
        }
        refreshLayout();
    }

    /**
     * Apply edge-to-edge insets to the new content on Android 15+ if required by the edge-to-edge mode.
     */
    @Override
    public final void onContentChanged() {
        // Returns early unless mode is 3 or 4, or mode is 2 and the theme has no
        // OptOutEdgeToEdgeEnforcement style. This mirrors the branch in onCreate that skips the
        // opt-out. With the constructor's mode 2, insets are applied only when that style is
        // absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final int mode = edgeToEdgeMode;

            if (mode != 3 && mode != 4
                    && (mode != 2 || getTheme() != null && getResourceId(this, "OptOutEdgeToEdgeEnforcement", "style") != 0)) {
                return;
            }

            // Only the first child of the content frame gets the insets. This assumes
            // android.R.id.content exists once content has been set.
            final View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

            if (content != null) {
                if (DialogUtils.isMainThread()) {
                    EdgeToEdgeHelper.applyEdgeToEdge(content, getWindow(), mode);
                    return;
                }
                // Off the main thread, applying the insets is handed to the UI thread, because
                // views may only be touched there.
                runOnUiThread(new EdgeToEdgeRunnable(this, content, (byte) 0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish if the resources are not available
        if (getResources() == null) {
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // Lets the window draw the system bar backgrounds, which the edge-to-edge handling below
        // builds on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // hide action bar
        if (ActionBarModeHelper.getMode(this) == 3) {
            try {
                // Window features must be requested before content is set. Subclasses set their
                // content after this onCreate, so this is the last safe point. A late request
                // throws, and the catch below absorbs that.
                getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
            } catch (RuntimeException re) {
                // just in case this doesn't work as expected on a device, simply proceed
                Log.w(getClass().getSimpleName(), "Could not hide the support action bar", re);
            }
        }

        // check application version
        if (isVersionCheckEnabled()) {
            int code;

            try {
                code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(AppConstants.class.getSimpleName(), "Could not determine the version code for " + getPackageName(), e);
                // With -1, checkFirstStart never sees firstStart < versionCode, because stored
                // values are 0 or higher. No welcome or what's-new dialog is shown then.
                code = -1;
            }
            versionCode = code;

            // increment app usage
            final int usages = getPreferences().getInt("numAppUsages", 0) + 1;

            getPreferences().sharedPreferences.edit().putInt("numAppUsages", usages).apply();

            // check whether the app is new or was upgraded
            checkFirstStart();

            // check whether we should suggest that the user should rate the app
            checkRateApp();

            // check whether we should recommend the app to others
            boolean showRecommend = getPreferences().getInt("numAppUsages", 0) % 19 == 0 && hasStringResource(this, "title_recommendApp") && !getPreferences().sharedPreferences.getBoolean("recommandAppUserDontAsk", false);

            // Shown on every 19th usage (19, 38, 57 ...) until the user picks "never". The rate
            // prompt uses 13, so on usage 247 both dialogs are shown.
            if (showRecommend) {
                final RecommendationListener onAccept = new RecommendationListener(this, (byte) 0);
                final RecommendationListener onNever = new RecommendationListener(this, (byte) 1);
                final DismissListener onLater = new DismissListener((byte) 1);
                final AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, getStringResource(this, "title_recommendApp"), getStringResource(this, "msg_recommendApp"));

                builder.setPositiveButton(android.R.string.ok, onAccept);
                builder.setNeutralButton(getStringResource(this, "btn_never"), onNever);
                builder.setNegativeButton(getStringResource(this, "btn_later"), onLater);
                builder.show();
            }
        }

        // handle the enforced edge-to-edge introduced in Android 15
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final int mode = edgeToEdgeMode;

            // opting out requires the app theme to have a 'OptOutEdgeToEdgeEnforcement' style
            if ((mode == 2 || mode == 5) && getTheme() != null && getResourceId(this, "OptOutEdgeToEdgeEnforcement", "style") != 0) {
                // force=false adds the opt-out style's attributes without overwriting ones the
                // theme already sets.
                getTheme().applyStyle(getResourceId(this, "OptOutEdgeToEdgeEnforcement", "style"), false);
            } else if (mode == 3 || mode == 4 || (mode == 2 && (getTheme() == null || getResourceId(this, "OptOutEdgeToEdgeEnforcement", "style") == 0))) {
                // Without an opt-out style, the activity takes part in edge-to-edge. The system
                // bars are not drawn by the window, and the navigation bar contrast stays
                // enforced.
                WindowUtils.setDrawsSystemBars(getWindow(), false);
                getWindow().setNavigationBarContrastEnforced(true);
            }
        }
    }

    /**
     * Called when the options menu should be filled
     *
     * @param menu  options menu to fill
     *
     * @return  true if the menu is displayed, false otherwise
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);

        MenuItem mi;

        // this is just in case the method is called multiple times, you should call it only once!
        if (menu.findItem(7) == null) {
            // Fixed ids 7 (about), 8 (help) and 99 (exit), ordered 56, 57 and 99. The findItem
            // checks keep repeated calls from adding duplicates.
            mi = menu.add(0, 7, 56, getStringResource(this, "menu_about"));
            mi.setIcon(getResourceId(this, "menu_about", "drawable"));

            try {
                // setShowAsAction may throw on some menu implementations. The item is kept with
                // its default placement then.
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } catch (final Exception e) {
                // ignore failures when setting the action mode
            }
        }

        // help menu item, if a help resource exists
        if (menu.findItem(8) == null && getResourceId(this, "help", "raw") != 0) {
            // Help is offered only when a raw "help" resource exists and the help activity class
            // is declared in this package's manifest. Otherwise starting it from the menu would
            // fail.
            final Class helpActivityClass = getHelpActivityClass();

            try {
                // only offer the help if the help activity is declared for this package
                final ActivityInfo[] activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;

                if (activities != null) {
                    for (final ActivityInfo ai : activities) {
                        if (helpActivityClass.getName().equals(ai.name)) {
                            mi = menu.add(0, 8, 57, getStringResource(this, "menu_help"));
                            mi.setIcon(getResourceId(this, "menu_help", "drawable"));

                            try {
                                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                            } catch (final Exception e) {
                                // ignore failures when setting the action mode
                            }

                            break;
                        }
                    }
                }
            } catch (final PackageManager.NameNotFoundException ex) {
                // ignore this and simply do not show the help
            }
        }

        // exit menu item
        if (menu.findItem(99) == null) {
            mi = menu.add(0, 99, 99, getStringResource(this, "menu_exit"));
            mi.setIcon(getResourceId(this, "menu_exit", "drawable"));

            try {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } catch (final Exception e) {
                // ignore failures when setting the action mode
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // clear the view tree to reduce memory footprint and prevent memory leaks!
            clearViewTree(getWindow().getDecorView().findViewById(android.R.id.content));
        } catch (final Throwable e) {
            // Ignore exception
        }
    }

    /**
     * Event for selected option menu items
     *
     * @param item      menu item selected
     *
     * @return  true=if the event was processed, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the event as handled, but for the home button, which is left to the default up
        // navigation. Any other id than 7, 8 or 99 shows the "not implemented" message, so
        // subclasses must handle their own items before calling this.
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            // Help menu item
            case 8:
                // The icon prefers a mipmap "appicon" and falls back to the drawable one. It is 0
                // if neither exists.
                startActivity(new Intent().setClass(this, getHelpActivityClass())
                        .putExtra(HTMLViewer.EXTRA_RESOURCE, getResourceId(this, "help", "raw"))
                        .putExtra(HTMLViewer.EXTRA_ICON, getResourceId(this, "appicon", getResourceId(this, "appicon", "mipmap") == 0 ? "drawable" : "mipmap")));
                break;
            // about menu item
            case 7:
                showAboutDialog();
                break;
            // exit menu item
            case 99:
                finish();
                break;
            default:
                DialogUtils.showMessage(this, getStringResource(this, "title_warning"), getStringResource(this, "msg_notImplemented"));
                super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, since every request here asks for one permission. An
        // empty result, as after a cancelled dialog, is treated as denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final List<Runnable> action = permissionRequests.get(requestCode);

        if (action != null) {
            // run action immediately if permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (final Runnable r : action) {
                    // Actions run on new background threads, not on the UI thread. Any view work
                    // inside them must be handed back to the UI thread.
                    new Thread(r).start();
                }
                // else run the fallback actions
            } else {
                final List<Runnable> fallback = permissionFallbacks.get(requestCode);

                if (fallback != null) {
                    for (final Runnable r : fallback) {
                        new Thread(r).start();
                    }
                }
            }
            // remove actions and fallbacks
            permissionRequests.remove(requestCode);
            permissionFallbacks.remove(requestCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // make sure the layout has been refreshed
        final ViewGroup contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            // Restarted activities also get a refresh after the current message is processed.
            contentView.post(new ConfigurationRunnable(this, (byte) 1));
        }
    }

    /**
     * Called when the options menu should be opened!
     */
    @Override
    public final void openOptionsMenu() {
        try {
            // let's hope that this hack works in all circumstances ...
            final Configuration config = getResources().getConfiguration();

            // --- start of hack ---
            final int origScreenLayout = config.screenLayout;

            // Screens larger than LARGE are reported as LARGE only for the duration of
            // super.openOptionsMenu().
            if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
                config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
                super.openOptionsMenu();
                config.screenLayout = origScreenLayout;

                // --- end of hack ---
            } else {
                super.openOptionsMenu();
            }
        } catch (NullPointerException npe) {
            Log.e(getClass().getSimpleName(), "Failed opening the options menu!", npe);
        }
    }

    public void checkFirstStart() {
        int firstStart;

        try {
            firstStart = getPreferences().getInt("FirstStart2", 0);
        } catch (final Exception e) {
            firstStart = 0;
        }

        // FirstStart2 holds the last version code seen. A stored 0 with version 42 shows what's
        // new and the welcome text. A stored 41 shows only what's new, and a stored 42 shows
        // nothing.
        if (firstStart < versionCode) {
            try {
                // we set the preference to the new version code
                getPreferences().sharedPreferences.edit().putInt("FirstStart2", versionCode).apply();

                // show what is new in this version
                if (hasStringResource(this, "msg_newInVersion") && !getStringResource(this, "msg_newInVersion").isEmpty()) {
                    DialogUtils.showMessage(this, getStringResource(this, "title_newInVersion"), getStringResource(this, "msg_newInVersion"));
                }

                // show a welcome message on first start
                if (firstStart == 0 && hasStringResource(this, "msg_welcomeAll") && !getStringResource(this, "msg_welcomeAll").isEmpty()) {
                    DialogUtils.showMessage(this, getStringResource(this, "title_welcome"), getStringResource(this, "msg_welcomeAll"));
                    // otherwise the welcome message for ad-supported versions
                } else if (firstStart == 0 && isAdSupported() && hasStringResource(this, "msg_welcome") && !getStringResource(this, "msg_welcome").isEmpty()) {
                    DialogUtils.showMessage(this, getStringResource(this, "title_welcome"), getStringResource(this, "msg_welcome"));
                }
            } catch (final Exception e) {
                // ignore this
            }
        }
    }

    public void checkRateApp() {
        // check whether the Play Store package is installed on the device
        boolean hasPlayStore = true;
        final PackageManager pm = getPackageManager();

        try {
            // The Play Store is detected by its package name. Any failure of the lookup counts as
            // "not installed" and suppresses the rate prompt.
            pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException nnfe) {
            hasPlayStore = false;
        } catch (RuntimeException re) {
            hasPlayStore = false;
        }

        // check whether we should suggest that the user should rate the app
        if (hasPlayStore && getPreferences().getInt("numAppUsages", 0) % 13 == 0 && hasStringResource(this, "title_rateApp") && !getPreferences().sharedPreferences.getBoolean("ratingAppUserDontAsk", false)) {
            // Reached on every 13th usage (13, 26, 39 ...) while the Play Store is present, a rate
            // title exists and the user has not picked "never".
            final RecommendationListener onAccept = new RecommendationListener(this, (byte) 2);
            final RecommendationListener onNever = new RecommendationListener(this, (byte) 3);
            final DismissListener onLater = new DismissListener((byte) 1);
            final AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, getStringResource(this, "title_rateApp"), getStringResource(this, "msg_rateApp"));

            builder.setPositiveButton(android.R.string.ok, onAccept);
            builder.setNeutralButton(getStringResource(this, "btn_never"), onNever);
            builder.setNegativeButton(getStringResource(this, "btn_later"), onLater);
            builder.show();
        }
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // For a layout id, the helper is attached to the decor view. The view overloads attach the
        // passed view itself.
        edgeToEdgeHelper.attach(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        edgeToEdgeHelper.attach(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        edgeToEdgeHelper.attach(view);
    }

    /**
     * Run an action that requires a permission, requesting the permission first if necessary.
     *
     * @param permission            the requested permission
     * @param permissionRationale   text explaining why the permission is needed
     * @param intent                intent used when requesting the permission
     * @param action                the action to run
     */
    public final void requestPermissionThen(String permission, String permissionRationale, Intent intent, Runnable action) {
        if (PermissionCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // An already granted permission runs the action at once on a new background thread,
            // without a request round trip.
            new Thread(action).start();
        } else {
            final PermissionRequestRunnable request = new PermissionRequestRunnable(this, intent, permission, action, (byte) 0);
            final int sdk = Build.VERSION.SDK_INT;
            boolean showRationale;

            // POST_NOTIFICATIONS is only a runtime permission from API 33. Below that, no
            // rationale is computed, but the check further down still shows the dialog for it.
            if (sdk < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
                showRationale = false;
            } else if (sdk >= Build.VERSION_CODES.S_V2) {
                showRationale = shouldShowRequestPermissionRationale(permission);
            } else if (sdk == Build.VERSION_CODES.S) {
                // Android 12 offers this check on the package manager
                try {
                    final PackageManager pm = getApplication().getPackageManager();
                    final Class[] parameterTypes = {String.class};

                    showRationale = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                            .invoke(pm, permission);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    showRationale = shouldShowRequestPermissionRationale(permission);
                }
            } else {
                showRationale = shouldShowRequestPermissionRationale(permission);
            }

            // show a hint about the reasons for this permission?
            if (!showRationale && !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    && !Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
                request.run();
            } else {
                // The dialog has no title. The request runs only from the positive button, so
                // dismissing the dialog drops the action.
                final AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, "", permissionRationale);

                builder.setPositiveButton(android.R.string.ok, new PermissionGrantedListener(request, (byte) 0));
                builder.show();
            }
        }
    }

    /**
     * Return the URL to the full version of the application
     *
     * @return  URL
     */
    public String getFullVersionUrl() {
        return "";
    }

    /**
     * Get the activity class for showing the help
     */
    public Class getHelpActivityClass() {
        return HTMLViewer.class;
    }

    /**
     * Get the application preferences for this Activity class
     *
     * @return  application preferences
     */
    public final AppPreferences getPreferences() {
        final PreferencesHolder holder = preferenceHolder;

        // Double-checked lock on the holder, so concurrent first callers create the preferences,
        // and register the change listener, only once.
        if (holder.preferences == null) {
            synchronized (holder) {
                if (holder.preferences == null) {
                    final ActivityExt activity = holder.activity;
                    final String className = activity.getAppClassName();
                    // Preferences are named after the application class, shared by all activities
                    // of the app, and private to it.
                    final AppPreferences preferences = new AppPreferences(activity.getSharedPreferences(className, Context.MODE_PRIVATE));

                    preferences.registerOnSharedPreferenceChangeListener(new PreferenceChangeListener(holder));
                    holder.preferences = preferences;
                }
            }
        }

        return holder.preferences;
    }
}
