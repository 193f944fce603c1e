// Stand-in for a support library's keyboard controller of a view (API 30 and later); it keeps its view.
package unnamed;

import android.view.View;

/**
 * Controls the soft keyboard of a view.
 */
public class SoftwareKeyboardControllerImpl30
{
    public final View view;

    public SoftwareKeyboardControllerImpl30(final View view, final byte type) {
        this.view = view;
    }
}
