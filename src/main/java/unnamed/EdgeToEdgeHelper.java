package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Applies Android 15+ edge-to-edge insets to an activity's content (type 14).
 */
public final class EdgeToEdgeHelper {

    public final Object activity;
    public final byte type;

    /**
     * Creates a helper for the given activity.
     *
     * @param activity  the activity
     * @param type      14
     */
    public EdgeToEdgeHelper(final Object activity, final byte type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Asks for the insets to be dispatched again to the new content root.
     *
     * @param root  the content root
     */
    public void attach(final View root) {
        if (root != null) {
            root.requestApplyInsets();
        }
    }

    /**
     * Pads a view by the system bar and display cutout insets, so that on Android 15+ its content
     * is not drawn under the bars.
     *
     * @param view      the view to pad
     * @param window    the view's window
     * @param mode      the activity's edge-to-edge mode
     */
    public static void applyEdgeToEdge(final View view, final Window window, final int mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM || view == null) {
            return;
        }

        // the view's own padding, to which the insets are added each time they change
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();

        view.setOnApplyWindowInsetsListener((v, insets) -> {
            final android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());

            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return insets;
        });
        view.requestApplyInsets();
    }
}
