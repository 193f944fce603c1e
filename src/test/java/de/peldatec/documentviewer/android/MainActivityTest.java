/*
 * Drives the main screen in Robolectric over a temporary folder tree that is mounted as a storage
 * volume with all-files access, then checks its Recent, All files and Favourites pages through
 * their list adapters. setUp creates the files before mounting the storage and launching the
 * activity, so the first scan can find them. The scan ends on another thread, so tests call
 * scanned() or waitFor, which run the main looper until the expected number of rows appears. The
 * other helpers render each adapter row as a string (a folder header in brackets, or a file name),
 * open a row's popup menu, choose an item from it, or tap a row, so each test can compare a whole
 * page listing at once.
 */
package de.peldatec.documentviewer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.FileItemView;
import unnamed.FileListAdapter;

/**
 * The main screen as the launcher starts it, over a temporary folder mounted as the storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit gives each test a fresh folder here and deletes it afterwards.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Canonical path of the temporary root; rows() replaces this exact string inside header paths
     * with "root", so the expected listings depend on it matching the paths the page shows.
     */
    private File root;
    /**
     * Kept so tests can reach the current activity and recreate it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        root = tmp.getRoot().getCanonicalFile();
        // w.DOCM checks an upper-case extension; notes.txt is created too, but the expected All
        // files listing leaves it out.
        for (final String path : new String[]{"top.pdf", "a/x.docx", "a/notes.txt", "a/b/y.pptx", "c/w.DOCM"}) {
            final File file = new File(root, path);
            // mkdirs creates missing parents first, e.g. a/b for a/b/y.pptx, because createNewFile
            // fails without them.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // A folder with no files; the expected listing has no header for it.
        new File(root, "empty").mkdir();
        // Mounting must come before setup(), which takes the activity through its launch
        // lifecycle, so the volume is there from the activity's first start.
        mountStorage(root);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The host's part: a mounted volume at the root, with all-files access granted.
     */
    static void mountStorage(final File root) {
        final Application app = RuntimeEnvironment.getApplication();
        // The shadow storage manager then reports a mounted volume whose directory is root,
        // belonging to the test process's user.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("storage", root, "storage", Process.myUserHandle(), "mounted").build());
        // Granted as a runtime permission; the pull test later denies it again to reach the
        // no-access path.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds, as the scan ends in another thread.
     */
    static void waitFor(final BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, so about five seconds; on timeout it returns quietly and
        // the caller's assertion fails, showing the actual rows. Each round idles the main looper
        // so results posted from the scanning thread are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The rows a page shows: a folder header as [path] (root standing for the given root, if any), a file by its name.
     */
    static List<String> rows(final DocumentFilesView view, final File root) {
        // Disabled positions are folder headers and enabled positions are files, which is how the
        // loop below tells them apart.
        final FileListAdapter adapter = view.fileListView.adapter;
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            // No view is passed for reuse, so each row is filled from scratch for position i.
            final FileItemView row = (FileItemView) adapter.getView(i, null, view.listView);
            final String path = row.pathView.getText().toString();
            // With root "/tmp/junit1", the header path "/tmp/junit1/a" becomes "[root/a]"; with a
            // null root, the full path is kept in the brackets.
            rows.add(adapter.isEnabled(i) ? row.nameView.getText().toString() : "[" + (root == null ? path : path.replace(root.getPath(), "root")) + "]");
        }
        return rows;
    }

    /**
     * Looked up through the activity on each call, so after controller.recreate() it returns the
     * new activity's page.
     */
    private DocumentFilesView page(final FilesViewType type) {
        return controller.get().getView(type);
    }

    private List<String> scanned() throws InterruptedException {
        // 8 rows is the four headers plus the four files of the setup tree; the list is then read
        // again so the returned rows are the final ones.
        waitFor(() -> rows(page(FilesViewType.ALL), root).size() >= 8);
        return rows(page(FilesViewType.ALL), root);
    }

    /**
     * Opens the popup menu of a file's row and returns it.
     */
    private PopupMenu popup(final FilesViewType type, final String name) {
        final DocumentFilesView view = page(type);
        final FileListAdapter adapter = view.fileListView.adapter;
        for (int i = 0; i < adapter.getCount(); ++i) {
            // The first row whose item has this name wins; clicking its popup button makes
            // Robolectric record the menu, which the next line returns.
            if (adapter.getItemAt(i).getName().equals(name)) {
                ((FileItemView) adapter.getView(i, null, view.listView)).popupButton.performClick();
                return ShadowPopupMenu.getLatestPopupMenu();
            }
        }
        throw new AssertionError(name + " is not in " + type);
    }

    /**
     * Fails if the menu lacks the item, then calls the listener the code set on the menu, as a
     * click on that item would.
     */
    private static void choose(final PopupMenu menu, final int id) {
        final MenuItem item = menu.getMenu().findItem(id);
        assertNotNull(item);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Unlike popup(), this clicks every row that has this name, and does nothing if there is none.
     */
    private void tap(final String name) {
        final DocumentFilesView view = page(FilesViewType.ALL);
        final FileListAdapter adapter = view.fileListView.adapter;
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (adapter.getItemAt(i).getName().equals(name)) {
                // Goes through the list's item-click path, as a user's tap on the row does, with
                // the position also used as the id.
                view.listView.performItemClick(adapter.getView(i, null, view.listView), i, i);
            }
        }
    }

    @Test
    public void showsThreePagesWithTitlesAndSettingsInMenu() {
        final MainActivity activity = controller.get();
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Recent", "All files", "Favourites"), Arrays.asList(
                activity.pager.getAdapter().getPageTitle(0).toString(),
                activity.pager.getAdapter().getPageTitle(1).toString(),
                activity.pager.getAdapter().getPageTitle(2).toString()));

        // A RoboMenu collects the items the activity adds, without any real options menu on
        // screen.
        final Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(MainActivity.MENU_SETTINGS).getTitle());
        assertNotNull(menu.findItem(7));
        assertNotNull(menu.findItem(99));
        // clickMenuItem returns true only if the activity handled the item; the intent it started
        // must name SettingsActivity.
        assertTrue(shadowOf(activity).clickMenuItem(MainActivity.MENU_SETTINGS));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allFilesListsDocumentsUnderFolderHeaders() throws Exception {
        // Each folder that holds documents becomes a header followed by its files, in the order
        // root, a, a/b, c.
        assertEquals(Arrays.asList("[root]", "top.pdf", "[root/a]", "x.docx", "[root/a/b]", "y.pptx", "[root/c]", "w.DOCM"), scanned());
    }

    /**
     * The user pulls All files down: the indicator spins, then the page's listener is called (the host, which
     * draws nothing, never ends the indicator's animation that calls it).
     */
    private void pull() throws Exception {
        // The page's refresh listener sits in SwipeRefreshLayout's private mListener field, so
        // reflection reads it in order to call onRefresh directly.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, as a real pull leaves the indicator spinning when the listener is called.
        page(FilesViewType.ALL).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(FilesViewType.ALL))).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownWithoutAccessAsksForItThenScansAgainOnceGranted() throws Exception {
        // Scanned once first, then z.pptm is added, so only a later scan can show it.
        scanned();
        new File(root, "c/z.pptm").createNewFile();
        // the system reports this permission as denied; the settings screen's switch is an app op
        final Application app = RuntimeEnvironment.getApplication();
        final ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // Both the runtime permission and the app op are denied, so the pull cannot go ahead.
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        pull();
        assertEquals(controller.get().getString(R.string.msg_storagePermission),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Without access, the page stops the indicator after showing the dialog with
        // msg_storagePermission.
        assertFalse(page(FilesViewType.ALL).isRefreshing());

        // access granted in the system's settings: the next pull scans
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The runtime permission is still denied here, so the app op alone decides that this pull
        // scans.
        pull();
        // 9 rows: the eight from before plus z.pptm, listed after w.DOCM under [root/c].
        waitFor(() -> rows(page(FilesViewType.ALL), root).size() == 9);
        assertEquals(Arrays.asList("[root]", "top.pdf", "[root/a]", "x.docx", "[root/a/b]", "y.pptx", "[root/c]", "w.DOCM", "z.pptm"),
                rows(page(FilesViewType.ALL), root));
    }

    @Test
    public void tappingOpensTheViewerAndPutsTheFileFirstInRecent() throws Exception {
        scanned();
        tap("x.docx");
        // A docx opens in HtmlConversionDocumentViewer through an ACTION_VIEW intent carrying the
        // file's URI.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HtmlConversionDocumentViewer.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(new File(root, "a/x.docx")), started.getData());

        tap("top.pdf");
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PdfDocumentViewer.class.getName(), started.getComponent().getClassName());
        // Recent lists the last opened file first: top.pdf was tapped after x.docx.
        assertEquals(Arrays.asList("top.pdf", "x.docx"), rows(page(FilesViewType.RECENT), root));
    }

    @Test
    public void aRowReusedForARecentDocumentSinceDeletedShowsNoSizeOrDate() throws Exception {
        scanned();
        tap("x.docx");
        tap("top.pdf");
        new File(root, "a/x.docx").delete();
        final DocumentFilesView recent = page(FilesViewType.RECENT);
        // Row for position 0 (top.pdf), which still exists, so its size view is a child of the
        // row.
        final FileItemView row = (FileItemView) recent.fileListView.adapter.getView(0, null, recent.listView);

        assertEquals(row, row.sizeView.getParent());
        // The same row is reused for position 1, x.docx, which was deleted above.
        recent.fileListView.adapter.getView(1, row, recent.listView);
        assertEquals("x.docx", row.nameView.getText().toString());
        // Rather than keeping top.pdf's values, the size and date views are detached from the
        // reused row.
        assertNull(row.sizeView.getParent());
        assertNull(row.dateView.getParent());
    }

    @Test
    public void favouritesAreKeptAcrossRestarts() throws Exception {
        scanned();
        // Added from the All files popup, the favourite shows on the Favourites page at once.
        choose(popup(FilesViewType.ALL, "y.pptx"), MainActivity.MENU_ADD_FAVOURITE);
        assertEquals(Arrays.asList("y.pptx"), rows(page(FilesViewType.FAVOURITES), root));

        // recreate() builds a new activity instance, so the favourite must be stored outside the
        // activity to still be listed.
        controller.recreate();
        assertEquals(Arrays.asList("y.pptx"), rows(page(FilesViewType.FAVOURITES), root));
        choose(popup(FilesViewType.FAVOURITES, "y.pptx"), MainActivity.MENU_REMOVE_FAVOURITE);
        assertEquals(Arrays.asList(), rows(page(FilesViewType.FAVOURITES), root));
    }

    @Test
    public void removeFromRecent() throws Exception {
        scanned();
        // A file not yet in Recent offers no remove-from-recent item in its popup.
        assertNull(popup(FilesViewType.ALL, "w.DOCM").getMenu().findItem(MainActivity.MENU_REMOVE_RECENT));
        tap("w.DOCM");
        tap("top.pdf");
        // Removing w.DOCM leaves only top.pdf in Recent.
        choose(popup(FilesViewType.RECENT, "w.DOCM"), MainActivity.MENU_REMOVE_RECENT);
        assertEquals(Arrays.asList("top.pdf"), rows(page(FilesViewType.RECENT), root));
    }
}
