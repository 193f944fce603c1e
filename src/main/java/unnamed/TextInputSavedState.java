/*
 * Saved state for a text input's error. After the parent state, writeToParcel writes the error
 * text and then the error flag as 1 or 0, and the Parcel constructor reads them back in the same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class TextInputSavedState extends BaseSavedState {
    public boolean isError;
    public CharSequence errorText;
    public static final Parcelable.Creator<TextInputSavedState> CREATOR = new SavedStateCreator(((byte) 16));

    public TextInputSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.errorText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // Any stored int other than 1 reads back as false.
        this.isError = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.errorText + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int num) {
        super.writeToParcel(parcel, num);
        TextUtils.writeToParcel(this.errorText, parcel, num);

        parcel.writeInt(this.isError ? 1 : 0);

    }

    /**
     * Built from the parent state alone; errorText stays null and isError stays false until the
     * caller sets them.
     */
    public TextInputSavedState(Parcelable superState) {
        super(superState);
    }
}
