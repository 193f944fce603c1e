/*
 * Static helper that passes a flag to ViewGroup.suppressLayout to pause or resume layout passes.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class LayoutSuppressor {

    public static void setLayoutSuppressed(ViewGroup vg, boolean suppressed) {
        vg.suppressLayout(suppressed);
    }
}
