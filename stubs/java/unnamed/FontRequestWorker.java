// Stand-in for a support library's package-private font loader; no font provider exists here, so every load fails.
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Loads a downloadable font.
 */
public final class FontRequestWorker
{
    private FontRequestWorker() {
    }

    /**
     * Loads the font of requests; this stand-in gives the result "font load error" (-3).
     */
    public static Object getFontSync(final String cacheId, final Context context, final List requests, final int style) {
        return new TypefaceResult(-3);
    }
}
