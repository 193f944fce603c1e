/*
 * RecyclerView layout params with two extra mutable fields, an item position and a spacing value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the (width, height) constructor sets position to -1 and spacing to 0. The others leave both fields
 * at 0.
 */
public final class FlowLayoutParams extends RecyclerView.LayoutParams {
    public int position;
    public int spacing;

    public FlowLayoutParams(int width, int height) {
        super(width, height);
        this.position = -1;
        this.spacing = 0;
    }

    public FlowLayoutParams(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The copy constructors copy only the base fields; position and spacing are not taken over,
     * even from another FlowLayoutParams.
     */
    public FlowLayoutParams(@NonNull ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public FlowLayoutParams(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
