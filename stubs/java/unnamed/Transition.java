// Stand-in for the internals of androidx.transition.Transition that TransitionStartListener copies (private there); a plain stand-in.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.transition.TransitionValues;

import java.util.ArrayList;

/**
 * A transition with its captured values; this stand-in captures and animates nothing.
 */
public class Transition {
    /** Animators that run, with what each animates, across all transitions. */
    private static final ArrayMap RUNNING_ANIMATORS = new ArrayMap();

    /** Start and end values, matched pair by pair. */
    public ArrayList startValuesList;
    public ArrayList endValuesList;
    /** Captured start and end values. */
    public TransitionValuesMaps startValues = new TransitionValuesMaps();
    public TransitionValuesMaps endValues = new TransitionValuesMaps();
    /** The order in which start and end values are matched: by name, by instance, by id, by item id. */
    public int[] matchOrder = {2, 1, 3, 4};

    /**
     * Adds a listener to this transition.
     *
     * @param listener the listener
     * @return this transition
     */
    public Transition addListener(final TransitionEndListener listener) {
        return this;
    }

    /**
     * Captures the values of the scene root.
     *
     * @param sceneRoot the scene root
     * @param start     whether these are start values
     */
    public void captureValues(final ViewGroup sceneRoot, final boolean start) {
    }

    /**
     * Resumes the transition's animators on the given root.
     *
     * @param sceneRoot the scene root
     */
    public void resume(final View sceneRoot) {
    }

    /**
     * Tells whether a view is a target of this transition.
     *
     * @param view the view
     * @return true: every view is a target here
     */
    public boolean isValidTarget(final View view) {
        return true;
    }

    /**
     * The animators that run, each with what it animates.
     *
     * @return the shared map, empty here
     */
    public static ArrayMap getRunningAnimators() {
        return RUNNING_ANIMATORS;
    }

    /**
     * Looks up the captured values of a view.
     *
     * @param view  the view
     * @param start whether the start values are asked for
     * @return the values, none here
     */
    public TransitionValues getTransitionValues(final View view, final boolean start) {
        return null;
    }

    /**
     * Looks up the values of a view that were matched for the animation.
     *
     * @param view  the view
     * @param start whether the start values are asked for
     * @return the values, none here
     */
    public TransitionValues getMatchedTransitionValues(final View view, final boolean start) {
        return null;
    }

    /**
     * Tells whether a view's values changed enough to need an animation.
     *
     * @param oldValues the values before
     * @param newValues the values after
     * @return false: nothing is animated here
     */
    public boolean isTransitionRequired(final TransitionValues oldValues, final TransitionValues newValues) {
        return false;
    }

    /**
     * Lets the transition know that one of its animators is superseded.
     */
    public void onAnimatorSuperseded() {
    }

    /**
     * Creates the animators for the matched values.
     *
     * @param sceneRoot   the scene root
     * @param startValues captured start values
     * @param endValues   captured end values
     * @param startList   matched start values
     * @param endList     matched end values
     */
    public void createAnimators(final ViewGroup sceneRoot, final TransitionValuesMaps startValues,
                                final TransitionValuesMaps endValues, final ArrayList startList,
                                final ArrayList endList) {
    }

    /**
     * Starts the animators that were created.
     */
    public void runAnimators() {
    }

    /**
     * Clears the captured values.
     *
     * @param start whether the start values are cleared
     */
    public void clearValues(final boolean start) {
    }
}
