/*
 * Read-only view of a list of WindowItems with an offset, an index range from startIndex to
 * endIndex, and a maxSize. emptyCount holds the number of zero-size items inside that range. The
 * accessors return the items at the two range ends and at the two list ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemWindow {
    public final List items;
    public final int startIndex;
    public int emptyCount;
    public final int endIndex;
    public final int maxSize;
    public final float offset;

    public ItemWindow(float offset, ArrayList items, int startIndex, int endIndex, int maxSize) {
        this.offset = offset;
        // The list is wrapped, not copied, so later changes to the passed list still show through.
        this.items = Collections.unmodifiableList(items);
        this.startIndex = startIndex;
        this.endIndex  = endIndex;

        int start = startIndex;
        int end = endIndex;

        // count the items of zero size between start and end, both included
        if (start <= end) {
            // end is moved one past endIndex so the do-while stops after checking endIndex. For
            // start 2 and end 4, indexes 2, 3 and 4 are checked; when start is greater than end,
            // nothing is counted.
            ++end;
            int current = start;
            do {
                int index = current++;
                if (((WindowItem) items.get(index)).size == 0.0F){
                    ++this.emptyCount;
                }
            }  while (current != end);
        }

        this.maxSize = maxSize;
    }

    public final WindowItem getStartItem() {
        return (WindowItem) this.items.get(this.startIndex);
    }

    public final WindowItem getFirstItem() {
        return (WindowItem) this.items.get(0);
    }

    public final WindowItem getEndItem() {
        return (WindowItem) this.items.get(this.endIndex);
    }

    public final WindowItem getLastItem() {
        return (WindowItem) this.items.get(this.items.size() - 1);
    }


}
