package de.peldatec.documentviewer.android;

/**
 * titleKey holds a resource name, not an ID, so renaming the string resource breaks the lookup
 * without a compile error.
 */
public enum FilesViewType {

    /**
     * view of all recently opened documents
     */
    RECENT(DocumentFilesView.RecentFilesView.class, "title_recent", true),
    /**
     * view of all documents
     */
    ALL(DocumentFilesView.AllFilesView.class, "title_files", false),
    /**
     * view of all favourite documents
     */
    FAVOURITES(DocumentFilesView.FavouriteFilesView.class, "title_favourites", true);

    /**
     * The class of the view
     */
    public final Class<? extends DocumentFilesView> viewClass;
    /**
     * Name of the string resource for the title
     */
    public final String titleKey;
    public final boolean persistent;

    FilesViewType(
            final Class<? extends DocumentFilesView> viewClass,
            final String titleKey,
            final boolean persistent) {
        this.viewClass = viewClass;
        this.titleKey = titleKey;
        this.persistent = persistent;
    }
}
