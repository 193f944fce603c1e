/*
 * Starts a pending transition for a scene root on the next pre-draw pass, or drops it if the root
 * leaves its window first. onPreDraw unregisters itself, claims the root from TransitionManager's
 * pending set and records the transition among the root's running ones. It then captures values,
 * pairs start and end values by the transition's match order, supersedes conflicting running
 * animators, and creates and runs animators. onViewDetachedFromWindow undoes the registration and
 * the pending entry and resumes the root's running transitions. Both callbacks share the
 * transition and sceneRoot fields, which must be set before the listener is added.
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.transition.TransitionValues;

import java.util.ArrayList;

public final class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    /**
     * Both fields are read without null checks, so they must be assigned before this object is
     * registered on sceneRoot's observer and attach-state listeners.
     */
    public Transition transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        final Transition transition = this.transition;
        final ViewGroup viewGroup = this.sceneRoot;
        // Removing both listeners first makes this run at most once per registration, even when it
        // returns early below.
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        // When sceneRoot was not pending in TransitionManager, the transition is skipped and drawing
        // proceeds.
        if (!TransitionManager.pendingTransitions.remove(viewGroup)) {
            return true;
        }

        // The per-root list from this map is extended here, and the map is handed to the
        // TransitionEndListener added below.
        ArrayMap runningTransitions = TransitionManager.getRunningTransitions();
        ArrayList previousList = (ArrayList) runningTransitions.get(viewGroup);
        ArrayList newTransitions = null;
        // The first transition for this root gets a new list. Otherwise the earlier transitions
        // are copied before transition is added, so the loop below touches only them.
        if (previousList == null) {
            previousList = new ArrayList();
            runningTransitions.put(viewGroup, previousList);
        } else if (previousList.size() > 0) {
            // Example: with two transitions already running, newTransitions holds those two, so
            // only they are resumed after the new one captures its values.
            newTransitions = new ArrayList(previousList);
        }

        previousList.add(transition);
        transition.addListener(new TransitionEndListener(this, runningTransitions));
        // Values are captured before the earlier transitions on this root are resumed below.
        transition.captureValues(viewGroup, false);
        if (newTransitions != null) {
            for (Object o : newTransitions) {
                ((Transition) o).resume(viewGroup);
            }
        }

        // Fresh lists for each run; the two are filled in step, so index i of one pairs with index
        // i of the other, with null standing for a missing side.
        transition.startValuesList = new ArrayList();
        transition.endValuesList = new ArrayList();
        TransitionValuesMaps startValues = transition.startValues;
        TransitionValuesMaps endValues = transition.endValues;
        // Working copies: matched entries are removed from them, so later match rules and the
        // unmatched passes see only what is left, while startValues and endValues keep every
        // entry.
        SimpleArrayMap startDupe = new ArrayMap(startValues.viewValues);
        SimpleArrayMap endDupe = new ArrayMap(endValues.viewValues);
        // match start and end values in the order given by the transition
        for (int k = 0; k < transition.matchOrder.length; ++k) {
            // Rule codes 1 to 4 match by instance, transition name, id and item id; any other code
            // is skipped. Example: with order {1, 3}, a view present in both captures pairs by
            // instance, and a view replaced by another with the same id then pairs by id.
            switch (transition.matchOrder[k]) {
                case 1: {
                    // match by view instance
                    for (int j = startDupe.size() - 1; j >= 0; --j) {
                        View view = (View) startDupe.keyAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            TransitionValues endValues1 = (TransitionValues) endDupe.remove(view);
                            if (endValues1 != null && transition.isValidTarget(endValues1.view)) {
                                TransitionValues startValues1 = (TransitionValues) startDupe.removeAt(j);
                                transition.startValuesList.add(startValues1);
                                transition.endValuesList.add(endValues1);
                            }
                        }
                    }

                    break;
                }
                case 2: {
                    // match by transition name
                    SimpleArrayMap startNames = startValues.nameValues;
                    SimpleArrayMap endNames = endValues.nameValues;
                    int nameCount = startNames.size();
                    for (int j = 0; j < nameCount; ++j) {
                        View view = (View) startNames.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            View endView = (View) endNames.get(startNames.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                // A name pairs views only when both still have unmatched values in
                                // the working copies; otherwise the pair is skipped and both stay
                                // for later rules.
                                TransitionValues startValues2 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues2 = (TransitionValues) endDupe.get(endView);
                                if (startValues2 != null && endValues2 != null) {
                                    transition.startValuesList.add(startValues2);
                                    transition.endValuesList.add(endValues2);
                                    startDupe.remove(view);
                                    endDupe.remove(endView);
                                }
                            }
                        }
                    }

                    break;
                }
                case 3: {
                    // match by view id
                    SparseArray startIds = startValues.idValues;
                    SparseArray endIds = endValues.idValues;
                    int idCount = startIds.size();
                    for (int j = 0; j < idCount; ++j) {
                        View view = (View) startIds.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            View endView = (View) endIds.get(startIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                // Same rule as name matching, keyed by view id.
                                TransitionValues startValues3 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues3 = (TransitionValues) endDupe.get(endView);
                                if (startValues3 != null && endValues3 != null) {
                                    transition.startValuesList.add(startValues3);
                                    transition.endValuesList.add(endValues3);
                                    startDupe.remove(view);
                                    endDupe.remove(endView);
                                }
                            }
                        }
                    }

                    break;
                }
                case 4: {
                    // match by item id
                    LongSparseArray startItemIds = startValues.itemIdValues;
                    LongSparseArray endItemIds = endValues.itemIdValues;
                    int itemCount = startItemIds.size();
                    for (int j = 0; j < itemCount; ++j) {
                        View view = (View) startItemIds.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            View endView = (View) endItemIds.get(startItemIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                // Same rule again, keyed by the item id held in itemIdValues.
                                TransitionValues startValues4 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues4 = (TransitionValues) endDupe.get(endView);
                                if (startValues4 != null && endValues4 != null) {
                                    transition.startValuesList.add(startValues4);
                                    transition.endValuesList.add(endValues4);
                                    startDupe.remove(view);
                                    endDupe.remove(endView);
                                }
                            }
                        }
                    }

                    break;
                }
            }
        }

        // unmatched start values
        for (int i1 = 0; i1 < startDupe.size(); ++i1) {
            TransitionValues startValues5 = (TransitionValues) startDupe.valueAt(i1);
            if (transition.isValidTarget(startValues5.view)) {
                transition.startValuesList.add(startValues5);
                transition.endValuesList.add(null);
            }
        }

        // unmatched end values
        for (int i2 = 0; i2 < endDupe.size(); ++i2) {
            TransitionValues endValues6 = (TransitionValues) endDupe.valueAt(i2);
            if (transition.isValidTarget(endValues6.view)) {
                transition.endValuesList.add(endValues6);
                transition.startValuesList.add(null);
            }
        }

        // stop or drop running animators which are superseded by this transition
        SimpleArrayMap runningAnimators = Transition.getRunningAnimators();
        int animatorCount = runningAnimators.size();
        WindowId windowId = viewGroup.getWindowId();
        for (int j = animatorCount - 1; j >= 0; --j) {
            Animator animator = (Animator) runningAnimators.keyAt(j);
            if (animator != null) {
                AnimatorInfo info = (AnimatorInfo) runningAnimators.get(animator);
                if (info != null) {
                    Transition oldTransition = info.transition;
                    View animatedView = info.view;
                    // Only animators from the same window as this root are considered.
                    if (animatedView != null && windowId.equals(info.windowId)) {
                        TransitionValues oldValue = info.values;
                        TransitionValues startValues6 = transition.getTransitionValues(animatedView, true);
                        TransitionValues endValues7 = transition.getMatchedTransitionValues(animatedView, true);
                        // When neither lookup finds values, the end capture map is consulted
                        // directly by view.
                        if (startValues6 == null && endValues7 == null) {
                            endValues7 = transition.endValues.viewValues.get(animatedView);
                        }

                        // An old animator is superseded when this transition has values for its
                        // view and the old transition reports a change from its recorded values to
                        // the new end values; one not yet started is dropped from the map, and a
                        // started or running one is cancelled.
                        if ((startValues6 != null || endValues7 != null)
                                && oldTransition.isTransitionRequired(oldValue, endValues7)) {
                            oldTransition.onAnimatorSuperseded();
                            if (!animator.isRunning() && !animator.isStarted()) {
                                runningAnimators.remove(animator);
                            } else {
                                animator.cancel();
                            }
                        }
                    }
                }
            }
        }

        // Animators are built from the full capture maps plus the paired lists and then started;
        // returning true lets the frame draw.
        transition.createAnimators(viewGroup, transition.startValues, transition.endValues,
                transition.startValuesList, transition.endValuesList);
        transition.runAnimators();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {}

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Detaching before the first pre-draw unregisters both listeners and drops the root from
        // the pending set, so onPreDraw will not start this transition.
        final View viewGroup = this.sceneRoot;
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        TransitionManager.pendingTransitions.remove(viewGroup);
        ArrayList transitions = (ArrayList) TransitionManager.getRunningTransitions().get(viewGroup);
        // Earlier transitions on the root are resumed, and this transition's captured values are
        // cleared with the flag true.
        if (transitions != null && transitions.size() > 0) {
            for (Object o : transitions) {
                ((Transition) o).resume(viewGroup);
            }
        }

        this.transition.clearValues(true);
    }
}
