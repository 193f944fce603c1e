/*
 * Carries a bottom sheet's peek height, expanded offset and its hideable, skip-collapsed and
 * draggable flags through a Parcel. One constructor takes a snapshot from a BottomSheetBehavior;
 * writeToParcel writes the values after the superclass state, and the Parcel constructor reads
 * them back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends BaseSavedState {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator((byte) 2);
    public final int peekHeight;
    public final int expandedOffset;
    public final boolean hideable;
    public final boolean skipCollapsed;
    public final boolean draggable;

    public BottomSheetSavedState(final Parcel parcel, final ClassLoader loader) {
        super(parcel, loader);
        this.peekHeight = parcel.readInt();
        this.expandedOffset = parcel.readInt();
        // Booleans travel as ints, and only an exact 1 reads back as true.
        this.hideable = (parcel.readInt() == 1);
        this.skipCollapsed = (parcel.readInt() == 1);
        this.draggable = (parcel.readInt() == 1);
    }

    public BottomSheetSavedState(final BottomSheetBehavior behavior) {
        // EMPTY_STATE means no parent view state is kept inside this one.
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = behavior.getPeekHeight();
        this.expandedOffset = behavior.getExpandedOffset();
        this.hideable = behavior.isHideable();
        this.skipCollapsed = behavior.getSkipCollapsed();
        this.draggable = behavior.isDraggable();
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // Field order here must match the Parcel constructor: peekHeight, expandedOffset,
        // hideable, skipCollapsed, draggable. Reordering either side would load values into the
        // wrong fields.
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.expandedOffset);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
        parcel.writeInt(this.draggable ? 1 : 0);
    }
}
