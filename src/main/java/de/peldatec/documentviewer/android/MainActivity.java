package de.peldatec.documentviewer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import de.peldatec.common.android.ActivityExt;
import unnamed.FileItem;
import unnamed.FileUtils;

/**
 * The main screen: the documents in pages for each FilesViewType (Recent, All files, Favourites).
 * Tapping a document opens it in its viewer; each document has a popup menu.
 */
public class MainActivity extends ActivityExt {

    /**
     * ids of the entries of a document's popup menu
     */
    public static final int MENU_OPEN = 1, MENU_ADD_FAVOURITE = 2, MENU_REMOVE_FAVOURITE = 3, MENU_REMOVE_RECENT = 4;
    /**
     * id of the settings entry of the options menu
     */
    public static final int MENU_SETTINGS = 9;

    /**
     * the pages, in the order of FilesViewType
     */
    public final List<DocumentFilesView> views = new ArrayList<>();
    /**
     * the pager showing the pages
     */
    public ViewPager pager;

    @Override
    public String getAppClassName() {
        // the name of the preferences that the settings screen writes
        return "DocumentViewerPreferences";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (final FilesViewType type : FilesViewType.values()) {
            try {
                views.add(type.viewClass.getConstructor(MainActivity.class).newInstance(this));
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the view " + type.viewClass, e);
            }
        }

        pager = new ViewPager(this);
        final ViewPager.LayoutParams titleParams = new ViewPager.LayoutParams();
        titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleParams.gravity = Gravity.TOP;
        pager.addView(new PagerTabStrip(this), titleParams);
        // all pages stay attached, so that none has to be built again when it is shown
        pager.setOffscreenPageLimit(views.size() - 1);
        pager.setAdapter(new PagesAdapter());
        setContentView(pager);

        for (final DocumentFilesView view : views) {
            view.load();
        }
    }

    /**
     * Get the page of a type
     *
     * @param type the type
     * @return its page
     */
    public DocumentFilesView getView(final FilesViewType type) {
        return views.get(type.ordinal());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);

        if (menu.findItem(MENU_SETTINGS) == null) {
            menu.add(0, MENU_SETTINGS, 55, getStringResource(this, "menu_settings"))
                    .setIcon(getResourceId(this, "menu_settings", "drawable"))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Open a document in its viewer and put it first in the recent documents
     *
     * @param item the document
     */
    public void openDocument(final FileItem item) {
        final Class<?> viewer = "pdf".equalsIgnoreCase(FileUtils.getExtension(item.getName()))
                ? PdfDocumentViewer.class : HtmlConversionDocumentViewer.class;

        startActivity(new Intent(Intent.ACTION_VIEW, item.getUri()).setClass(this, viewer));
        getView(FilesViewType.RECENT).add(item);
    }

    /**
     * Fill the popup menu of a document; called each time its row is shown
     *
     * @param item the document
     * @param menu the popup menu
     */
    public void fillItemMenu(final FileItem item, final Menu menu) {
        menu.add(0, MENU_OPEN, 1, getStringResource(this, "menu_open"));
        if (getView(FilesViewType.FAVOURITES).contains(item)) {
            menu.add(0, MENU_REMOVE_FAVOURITE, 2, getStringResource(this, "menu_removeFavourite"));
        } else {
            menu.add(0, MENU_ADD_FAVOURITE, 2, getStringResource(this, "menu_addFavourite"));
        }
        if (getView(FilesViewType.RECENT).contains(item)) {
            menu.add(0, MENU_REMOVE_RECENT, 3, getStringResource(this, "menu_removeRecent"));
        }
    }

    /**
     * Run an entry of a document's popup menu
     *
     * @param item     the document
     * @param menuItem the chosen entry
     * @return true if the entry was handled
     */
    public boolean onItemMenuSelected(final FileItem item, final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case MENU_OPEN:
                openDocument(item);
                return true;
            case MENU_ADD_FAVOURITE:
                getView(FilesViewType.FAVOURITES).add(item);
                return true;
            case MENU_REMOVE_FAVOURITE:
                getView(FilesViewType.FAVOURITES).remove(item);
                return true;
            case MENU_REMOVE_RECENT:
                getView(FilesViewType.RECENT).remove(item);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the pages with their titles.
     */
    private final class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = views.get(position);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return getStringResource(MainActivity.this, views.get(position).type.titleKey);
        }
    }
}
