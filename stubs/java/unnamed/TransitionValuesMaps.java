// Stand-in for androidx.transition's TransitionValuesMaps (package-private there); a plain stand-in.
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

/**
 * The values a transition captured, looked up by view, by id, by item id and by transition name.
 */
public final class TransitionValuesMaps {
    /** View to its TransitionValues. */
    public final ArrayMap<View, TransitionValues> viewValues = new ArrayMap<>();
    /** View id to view. */
    public final SparseArray<View> idValues = new SparseArray<>();
    /** Item id to view. */
    public final LongSparseArray<View> itemIdValues = new LongSparseArray<>();
    /** Transition name to view. */
    public final ArrayMap<String, View> nameValues = new ArrayMap<>();
}
