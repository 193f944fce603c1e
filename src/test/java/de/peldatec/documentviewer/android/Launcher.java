package de.peldatec.documentviewer.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.FileEntry;
import unnamed.FileListAdapter;

/**
 * Runs the app as a user would (README): the launcher starts MainActivity, and the screen is printed.
 * With -Ddoc=PATH the document is tapped in All files (its folder is the storage) and its viewer is shown.
 * This class only does the host's part: the storage, the launcher, starting the viewer and its WebView's page load.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        final String doc = System.getProperty("doc");
        final File document = doc == null || doc.isEmpty() ? null : new File(doc).getCanonicalFile();
        final File storage = document != null ? document.getParentFile() : new File(System.getProperty("storage", ".")).getCanonicalFile();
        MainActivityTest.mountStorage(storage);

        // what Android's launcher does: resolve the app's MAIN/LAUNCHER activity and start it
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final DocumentFilesView all = main.getView(FilesViewType.ALL);
        MainActivityTest.waitFor(() -> all.fileListView.adapter.getCount() > 0);
        System.out.println("Storage: " + storage);
        printPages(main);
        if (document == null) {
            return;
        }

        // the user taps the document in All files
        main.pager.setCurrentItem(FilesViewType.ALL.ordinal());
        final FileListAdapter adapter = all.fileListView.adapter;
        int position = -1;
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (document.equals(adapter.getItemAt(i).getFile())) {
                position = i;
            }
        }
        if (position >= 0) {
            all.listView.performItemClick(adapter.getView(position, null, all.listView), position, position);
        } else {
            System.out.println(document.getName() + " is not listed; opening it directly");
            main.openDocument(new FileEntry(document));
        }

        // the system starts the activity the app asked for
        final Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("Started: " + intent);
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        final Activity viewer = controller.get();
        final WebView webView = findWebView(viewer.getWindow().getDecorView());
        if (webView != null) {
            // the WebView reports its page loads, before the converted page is handed to it
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        }
        controller.start().postCreate(null).resume().visible();
        if (webView != null) {
            MainActivityTest.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
            // the page callbacks of the load run on the main looper
            for (int i = 0; i < 20; ++i) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        System.out.println("Viewer: " + viewer.getClass().getSimpleName() + ", title: " + viewer.getTitle());
        final String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        System.out.println("WebView loaded: " + url);
        if (url != null && url.startsWith("file:")) {
            final String html = new String(Files.readAllBytes(new File(url.substring(5)).toPath()), StandardCharsets.UTF_8);
            final String text = html.replaceAll("(?s)<(style|script).*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            System.out.println("Text: " + (text.length() > 1000 ? text.substring(0, 1000) + " ..." : text));
        }
        printPages(main);
    }

    private static void printPages(final MainActivity main) {
        for (int i = 0; i < main.pager.getAdapter().getCount(); ++i) {
            // the user swipes to each page
            main.pager.setCurrentItem(i);
            System.out.println("== " + main.pager.getAdapter().getPageTitle(i) + " ==");
            for (final String row : MainActivityTest.rows(main.views.get(i), null)) {
                System.out.println("  " + row);
            }
        }
    }

    private static WebView findWebView(final View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                final WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
