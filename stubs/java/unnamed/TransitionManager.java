// Stand-in for the static state of androidx.transition.TransitionManager (package-private there); a plain stand-in.
package unnamed;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * Which scene roots wait for a transition, and which transitions run on each root.
 */
public final class TransitionManager {
    /** Scene roots with a transition that has not started yet. */
    public static final ArrayList<ViewGroup> pendingTransitions = new ArrayList<>();

    /** Running transitions of each scene root, one map per thread. */
    private static final ThreadLocal<ArrayMap> RUNNING = new ThreadLocal<>();

    private TransitionManager() {
    }

    /**
     * The running transitions of each scene root on this thread.
     *
     * @return a map of scene root to a list of transitions
     */
    public static ArrayMap getRunningTransitions() {
        ArrayMap running = RUNNING.get();
        if (running == null) {
            running = new ArrayMap();
            RUNNING.set(running);
        }
        return running;
    }
}
