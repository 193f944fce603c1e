/*
 * Base for saved view state that carries the parent's Parcelable superState and writes it to the
 * Parcel before any subclass fields. emptyState stands for "no parent state": reading turns null
 * into emptyState, and the Parcelable constructor turns emptyState back into null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable  {

    public final Parcelable superState;

    // marks a saved state without a parent state
    public static final BaseSavedState emptyState = new BaseSavedState() {};

    public static final Parcelable.Creator<BaseSavedState> CREATOR = new SavedStateCreator((byte) 0);

    public BaseSavedState() {
        super();
        this.superState = null;
    }


    public BaseSavedState(Parcel source, ClassLoader loader) {

        Parcelable superState = source.readParcelable(loader);

        if (superState==null) { superState = emptyState; } // if no data, then use empty

        this.superState = superState;

    }



    public BaseSavedState(Parcelable state) {
        // A null state is rejected; a caller with no parent state passes emptyState instead.
        if(state == null) {

            ErrorReporter.fail("superState must not be null");
            throw null;

        }

        Parcelable value = state;
        // Round trip: emptyState is stored as null and written as a null parcelable, and reading
        // that back yields emptyState again.
        if (state == emptyState) {
            value = null;
        }

        this.superState = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }
}
