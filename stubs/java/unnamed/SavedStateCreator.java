// Stand-in for the Parcelable creators of customview's AbsSavedState, material's BottomSheetBehavior.SavedState and TextInputLayout.SavedState; a plain stand-in, merged by type.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates the saved states from a Parcel: type 0 the empty BaseSavedState, 2 BottomSheetSavedState,
 * 16 TextInputSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final byte type;

    public SavedStateCreator(final byte type) {
        this.type = type;
    }

    /**
     * Reads a saved state with the given class loader.
     *
     * @param in     the parcel
     * @param loader loader of the parent state, or null
     * @return the saved state
     */
    @Override
    public Object createFromParcel(final Parcel in, final ClassLoader loader) {
        switch (this.type) {
            case 2:
                return new BottomSheetSavedState(in, loader);
            case 16:
                return new TextInputSavedState(in, loader);
            default:
                // The empty state is written with no parent state, so anything else is not one.
                if (in.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.emptyState;
        }
    }

    /**
     * Reads a saved state without a class loader.
     *
     * @param in the parcel
     * @return the saved state
     */
    @Override
    public Object createFromParcel(final Parcel in) {
        return createFromParcel(in, null);
    }

    /**
     * Makes an array of this creator's state class.
     *
     * @param size the length
     * @return the array
     */
    @Override
    public Object[] newArray(final int size) {
        switch (this.type) {
            case 2:
                return new BottomSheetSavedState[size];
            case 16:
                return new TextInputSavedState[size];
            default:
                return new BaseSavedState[size];
        }
    }
}
