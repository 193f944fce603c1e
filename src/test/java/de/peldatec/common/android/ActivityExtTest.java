/*
 * Robolectric tests that drive the shared activity behaviour through HTMLViewer, opened on the raw
 * help page, and through MainActivity for the About text. Most tests build the viewer with
 * helpViewer and fill a RoboMenu with menuOf. They then pick items by id and read the shadow
 * activity for started intents, result codes, finishing or dialogs. The permission test grants or
 * answers requests itself and waits on latches, since the action and the fallback arrive through
 * callbacks. The first-start test steps versionCode and the stored preference to see which dialogs
 * appear.
 */
package de.peldatec.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.peldatec.documentviewer.android.MainActivity;
import de.peldatec.documentviewer.android.R;

/**
 * Menu, Help, Share, Exit, permissions and prompts of ActivityExt, through HTMLViewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityExtTest {

    /**
     * Takes HTMLViewer through its full lifecycle with EXTRA_RESOURCE set to the help page.
     */
    private static HTMLViewer helpViewer() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTMLViewer.class)
                .putExtra(HTMLViewer.EXTRA_RESOURCE, R.raw.help);
        return Robolectric.buildActivity(HTMLViewer.class, intent).setup().get();
    }

    private static Menu menuOf(final Activity activity) {
        // RoboMenu records the added items without inflating views, so items can be found by id
        // and handed to onOptionsItemSelected.
        final Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String messageOf(final Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        // the About needs no more of the main screen than its being attached
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();

        activity.showAboutDialog();
        final String about = messageOf(ShadowDialog.getLatestDialog());
        // The message starts with the app name and the manifest version, each on its own line, and
        // ends with the ads note.
        assertTrue(about, about.startsWith("Document Viewer\nVersion 1.0\n"));
        assertTrue(about, about.endsWith("This free version is supported by ads."));
    }

    @Test
    public void menuHoldsAboutHelpAndExitOnce() {
        final HTMLViewer activity = helpViewer();
        final Menu menu = menuOf(activity);

        // Creating the menu a second time on the same Menu must not add the items again: there are
        // still three, with About at id 7, Help at 8 and Exit at 99.
        activity.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("About", menu.findItem(7).getTitle().toString());
        assertEquals("Help", menu.findItem(8).getTitle().toString());
        assertEquals("Exit", menu.findItem(99).getTitle().toString());
    }

    @Test
    public void helpOpensHtmlViewerWithTheHelpPage() {
        final HTMLViewer activity = helpViewer();
        final Menu menu = menuOf(activity);

        activity.onOptionsItemSelected(menu.findItem(8));
        // Help does not show the page itself but starts another HTMLViewer; that intent is built
        // into a fresh activity to check that the page really loads.
        final Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HTMLViewer.class.getName(), help.getComponent().getClassName());

        final HTMLViewer viewer = Robolectric.buildActivity(HTMLViewer.class, help).setup().get();
        // The WebView is expected as the first child of the content view, so a layout that wraps
        // it would break this cast.
        final WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The page is checked through the data passed to loadDataWithBaseURL, after the viewer
        // reported RESULT_OK.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>Document Viewer</h1>"));
    }

    @Test
    public void htmlViewerWithoutExtrasIsCancelledWithTheException() {
        // Without EXTRA_RESOURCE the viewer fails; it is expected to cancel and put the exception
        // text, starting with its class name, into EXTRA_EXCEPTION.
        final HTMLViewer viewer = Robolectric.buildActivity(HTMLViewer.class).setup().get();
        final ShadowActivity shadow = shadowOf(viewer);

        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra(HTMLViewer.EXTRA_EXCEPTION).startsWith("java.lang.NullPointerException"));
    }

    @Test
    public void shareStartsAChooserWithTheStoreLink() {
        final HTMLViewer activity = helpViewer();

        activity.shareApp();
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its text must end with a space and
        // the app's store link.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(" http://play.google.com/store/apps/details?id=de.peldatec.documentviewer.android"));
    }

    @Test
    public void exitFinishes() {
        final HTMLViewer activity = helpViewer();

        activity.onOptionsItemSelected(menuOf(activity).findItem(99));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAsUpIsLeftToTheDefaultUpNavigation() throws Exception {
        final HTMLViewer activity = helpViewer();
        // the parent that a manifest entry with android:parentActivityName gives
        final PackageManager pm = activity.getPackageManager();
        final ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
        // Giving the activity a parent lets the framework's up navigation take home; the returned
        // true shows that the item was consumed.
        info.parentActivityName = MainActivity.class.getName();
        shadowOf(pm).addOrUpdateActivity(info);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // the default up navigation takes it (the host then starts nothing), and no "not implemented" shows
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void grantedPermissionRunsTheActionAndDeniedOneTheFallback() throws InterruptedException {
        final HTMLViewer activity = helpViewer();
        // Latches wait for callbacks that may run after requestPermissionThen returns; await gives
        // up after five seconds and returns false.
        final CountDownLatch action = new CountDownLatch(1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permission already granted, the action runs without any request or rationale.
        activity.requestPermissionThen(Manifest.permission.READ_EXTERNAL_STORAGE, "", null, action::countDown);
        assertTrue(action.await(5, TimeUnit.SECONDS));

        // notifications ask with a rationale first; its OK button sends the request
        final CountDownLatch fallback = new CountDownLatch(1);
        final String permission = Manifest.permission.POST_NOTIFICATIONS;
        // The fallback is stored under the low 16 bits of the permission's hash code, the key the
        // denied result is expected to use. The action throws, so running it on denial fails the
        // test.
        activity.permissionFallbacks.put(permission.hashCode() & 0xffff, new ArrayList<>(Collections.singletonList(fallback::countDown)));
        activity.requestPermissionThen(permission, "Needed for the read-aloud controls", null, () -> { throw new AssertionError("denied"); });
        // With a rationale text no system request is made until the rationale dialog is confirmed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, which must be idled before the request is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        // the host answers the request: denied
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(fallback.await(5, TimeUnit.SECONDS));
        // Answering removes the pending request, so a later result with the same code finds
        // nothing.
        assertNull(activity.permissionRequests.get(request.requestCode));
    }

    @Test
    public void firstStartShowsWhatsNewOncePerVersion() {
        final HTMLViewer activity = helpViewer();
        activity.versionCode = 2;

        activity.checkFirstStart();
        // what's new and the welcome
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // A second check for the same version shows nothing new: the count of shown dialogs stays
        // at two.
        activity.checkFirstStart();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // after the settings screen stored the number as a string, the next version shows only what's new
        activity.getSharedPreferences(activity.getAppClassName(), 0).edit().putString("FirstStart2", "2").commit();
        activity.checkFirstStart();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        activity.versionCode = 3;
        // Raising versionCode to 3 adds exactly one dialog, the what's-new message, with no second
        // welcome.
        activity.checkFirstStart();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.msg_newInVersion), messageOf(ShadowDialog.getLatestDialog()));
    }
}
