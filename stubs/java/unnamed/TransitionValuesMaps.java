// Stand-in for androidx.transition's TransitionValuesMaps (package-private there); a plain stand-in.
package unnamed;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

/**
 * The values a transition captured, looked up by view, by id, by item id and by transition name.
 */
public final class TransitionValuesMaps {
    /** View to its TransitionValues. */
    public final ArrayMap c = new ArrayMap();
    /** View id to view. */
    public final SparseArray d = new SparseArray();
    /** Item id to view. */
    public final LongSparseArray e = new LongSparseArray();
    /** Transition name to view. */
    public final ArrayMap f = new ArrayMap();
}
