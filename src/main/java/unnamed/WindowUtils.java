package unnamed;

import android.view.Window;

/**
 * Window helpers.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Sets whether the window's content is fitted inside the system bars (API 30+); false lets it
     * draw behind them, edge to edge.
     *
     * @param window                    the window
     * @param decorFitsSystemWindows    false for edge to edge
     */
    public static void setDrawsSystemBars(final Window window, final boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
