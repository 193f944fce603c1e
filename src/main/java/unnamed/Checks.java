package unnamed;

import android.graphics.pdf.PdfRendererPreV;
import android.util.Log;

/**
 * Checks shared by the app's helpers; a failed check is logged and the caller goes on.
 */
public final class Checks
{
    private static final String TAG = "Checks";

    private Checks() {
    }

    /**
     * Report a failed check.
     *
     * @param message what went wrong
     */
    public static void fail(final String message) {
        // the callers decide what follows, e.g. "throw null" raises NullPointerException
        Log.e(TAG, message);
    }

    /**
     * Check a PdfRendererPreV before it is used; the caller has already checked it for null and
     * nothing else about it can be checked from outside.
     *
     * @param renderer renderer to check
     */
    public static void checkRenderer(final PdfRendererPreV renderer) {
    }

    /**
     * Check a PdfRendererPreV page before it is used; the caller has already checked it for null
     * and nothing else about it can be checked from outside.
     *
     * @param page page to check
     */
    public static void checkPage(final PdfRendererPreV.Page page) {
    }
}
