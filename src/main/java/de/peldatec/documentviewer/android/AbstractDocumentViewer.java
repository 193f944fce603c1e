package de.peldatec.documentviewer.android;

import androidx.lifecycle.MutableLiveData;

import de.peldatec.common.android.ActivityExt;
import de.peldatec.documentviewer.android.convert.AbstractDocumentConverter;

import java.io.File;

/**
 * Base class of the activities that show a document, one part (page, slide) at a time.
 */
public abstract class AbstractDocumentViewer extends ActivityExt {

    /**
     * the document shown and the position within it
     */
    public final DocumentState documentState = new DocumentState();

    /**
     * The viewers read the preferences that the settings screen writes, e.g. ErrorReporting2.
     */
    @Override
    public String getAppClassName() {
        return "DocumentViewerPreferences";
    }

    /**
     * The document a viewer shows and the part of it that is on screen.
     */
    public static final class DocumentState {

        /**
         * the document file that the converter reads
         */
        public File file = null;
        /**
         * name of the document shown to the user
         */
        public String displayName = null;
        /**
         * zero-based index of the part on screen
         */
        public int partIndex = 0;
        /**
         * number of parts, as the converter reports it
         */
        public int partCount = 1;
        /**
         * converter that produces the HTML of a part
         */
        public AbstractDocumentConverter converter = null;
        /**
         * title of the part on screen; the viewer observes it and shows it as activity title
         */
        public final MutableLiveData<String> title = new MutableLiveData<>();
    }
}
