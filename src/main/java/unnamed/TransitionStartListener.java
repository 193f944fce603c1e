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

/**
 * Starts a transition on the first pre-draw of sceneRoot. Both callbacks unregister themselves, so
 * the work runs at most once per registration.
 */
public final class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public Transition transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        final Transition t = this.transition;
        final ViewGroup viewGroup = this.sceneRoot;
        // Unregister first, so that a redraw caused by the work below cannot re-enter this method.
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        // When sceneRoot is not removed from TransitionManager.c, the transition is skipped and drawing
        // proceeds.
        if (!TransitionManager.c.remove(viewGroup)) {
            return true;
        }

        ArrayMap runningTransitions = TransitionManager.b();
        ArrayList previousList = (ArrayList) runningTransitions.get(viewGroup);
        ArrayList newTransitions = null;
        // The first transition for this root gets a new list. Otherwise the earlier transitions
        // are copied before t is added, so the loop below touches only them.
        if (previousList == null) {
            previousList = new ArrayList();
            runningTransitions.put(viewGroup, previousList);
        } else if (previousList.size() > 0) {
            newTransitions = new ArrayList(previousList);
        }

        previousList.add(t);
        t.a(new TransitionEndListener(this, runningTransitions));
        t.i(viewGroup, false);
        if (newTransitions != null) {
            for (Object o : newTransitions) {
                ((Transition) o).A(viewGroup);
            }
        }

        t.n = new ArrayList();
        t.o = new ArrayList();
        TransitionValuesMaps startValues = t.j;
        TransitionValuesMaps endValues = t.k;
        SimpleArrayMap startDupe = new ArrayMap((ArrayMap) startValues.c);
        SimpleArrayMap endDupe = new ArrayMap((ArrayMap) endValues.c);
        // match start and end values in the order given by the transition
        for (int k = 0; k < t.m.length; ++k) {
            switch (t.m[k]) {
                case 1: {
                    // match by view instance
                    for (int j = startDupe.size() - 1; j >= 0; --j) {
                        View view = (View) startDupe.keyAt(j);
                        if (view != null && t.v(view)) {
                            TransitionValues endValues1 = (TransitionValues) endDupe.remove(view);
                            if (endValues1 != null && t.v(endValues1.view)) {
                                TransitionValues startValues1 = (TransitionValues) startDupe.removeAt(j);
                                t.n.add(startValues1);
                                t.o.add(endValues1);
                            }
                        }
                    }

                    break;
                }
                case 2: {
                    // match by transition name
                    SimpleArrayMap startNames = (ArrayMap) startValues.f;
                    SimpleArrayMap endNames = (ArrayMap) endValues.f;
                    int nameCount = startNames.size();
                    for (int j = 0; j < nameCount; ++j) {
                        View view = (View) startNames.valueAt(j);
                        if (view != null && t.v(view)) {
                            View endView = (View) endNames.get(startNames.keyAt(j));
                            if (endView != null && t.v(endView)) {
                                TransitionValues startValues2 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues2 = (TransitionValues) endDupe.get(endView);
                                // A pair is taken only when both sides have values; otherwise both
                                // stay for later passes.
                                if (startValues2 != null && endValues2 != null) {
                                    t.n.add(startValues2);
                                    t.o.add(endValues2);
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
                    SparseArray startIds = (SparseArray) startValues.d;
                    SparseArray endIds = (SparseArray) endValues.d;
                    int idCount = startIds.size();
                    for (int j = 0; j < idCount; ++j) {
                        View view = (View) startIds.valueAt(j);
                        if (view != null && t.v(view)) {
                            View endView = (View) endIds.get(startIds.keyAt(j));
                            if (endView != null && t.v(endView)) {
                                TransitionValues startValues3 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues3 = (TransitionValues) endDupe.get(endView);
                                if (startValues3 != null && endValues3 != null) {
                                    t.n.add(startValues3);
                                    t.o.add(endValues3);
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
                    LongSparseArray startItemIds = (LongSparseArray) startValues.e;
                    LongSparseArray endItemIds = (LongSparseArray) endValues.e;
                    int itemCount = startItemIds.size();
                    for (int j = 0; j < itemCount; ++j) {
                        View view = (View) startItemIds.valueAt(j);
                        if (view != null && t.v(view)) {
                            View endView = (View) endItemIds.get(startItemIds.keyAt(j));
                            if (endView != null && t.v(endView)) {
                                TransitionValues startValues4 = (TransitionValues) startDupe.get(view);
                                TransitionValues endValues4 = (TransitionValues) endDupe.get(endView);
                                if (startValues4 != null && endValues4 != null) {
                                    t.n.add(startValues4);
                                    t.o.add(endValues4);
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
            if (t.v(startValues5.view)) {
                t.n.add(startValues5);
                t.o.add(null);
            }
        }

        // unmatched end values
        for (int i2 = 0; i2 < endDupe.size(); ++i2) {
            TransitionValues endValues6 = (TransitionValues) endDupe.valueAt(i2);
            if (t.v(endValues6.view)) {
                t.o.add(endValues6);
                t.n.add(null);
            }
        }

        // stop or drop running animators which are superseded by this transition
        SimpleArrayMap runningAnimators = Transition.r();
        int animatorCount = runningAnimators.size();
        WindowId windowId = viewGroup.getWindowId();
        // The loop runs backwards because animators may be removed from runningAnimators inside
        // it.
        for (int j = animatorCount - 1; j >= 0; --j) {
            Animator animator = (Animator) runningAnimators.keyAt(j);
            if (animator != null) {
                AnimatorInfo info = (AnimatorInfo) runningAnimators.get(animator);
                if (info != null) {
                    Transition t1 = info.transition;
                    View animatedView = info.view;
                    // Only animators in sceneRoot's window are considered.
                    if (animatedView != null && windowId.equals(info.windowId)) {
                        TransitionValues oldValue = info.values;
                        TransitionValues startValues6 = t.t(animatedView, true);
                        TransitionValues endValues7 = t.p(animatedView, true);
                        if (startValues6 == null && endValues7 == null) {
                            endValues7 = (TransitionValues) ((ArrayMap) t.k.c).get(animatedView);
                        }

                        if ((startValues6 != null || endValues7 != null) && t1.u(oldValue, endValues7)) {
                            t1.q();
                            // An animator that has not started is dropped from the map; a running
                            // or started one is cancelled.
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

        t.m(viewGroup, t.j, t.k, t.n, t.o);
        t.B();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {}

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Undoes the pending registration and hands sceneRoot to every transition still listed for
        // it.
        final View viewGroup = this.sceneRoot;
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        TransitionManager.c.remove(viewGroup);
        ArrayList arrayList = (ArrayList) TransitionManager.b().get(viewGroup);
        if (arrayList != null && arrayList.size() > 0) {
            for (Object o : arrayList) {
                ((Transition) o).A(viewGroup);
            }
        }

        this.transition.j(true);
    }
}
