package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What a file list adapter asks of the list that holds it.
 */
public interface FileBrowserAdapterHost {

    /**
     * file type icons by extension, shared by all lists
     */
    Map<String, Bitmap> iconCache = new HashMap<>();

    /**
     * Get the file types the list shows with their own icons
     *
     * @return lower-case extensions
     */
    Collection getAcceptedFileTypes();

    /**
     * Get the context the list lives in
     *
     * @return the context
     */
    Context getContext();
}
