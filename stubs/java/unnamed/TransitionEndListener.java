// Stand-in for androidx.transition.TransitionManager's listener that drops an ended transition from the running ones (private there); a plain stand-in.
package unnamed;

import androidx.collection.ArrayMap;

/**
 * Listens to a transition started by a TransitionStartListener; this stand-in is never called back.
 */
public final class TransitionEndListener {
    public final TransitionStartListener owner;
    public final ArrayMap runningTransitions;

    public TransitionEndListener(final TransitionStartListener owner, final ArrayMap runningTransitions) {
        this.owner = owner;
        this.runningTransitions = runningTransitions;
    }
}
