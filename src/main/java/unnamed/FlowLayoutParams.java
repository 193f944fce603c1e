package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the (w, h) constructor sets position to -1 and spacing to 0. The others leave both fields
 * at 0.
 */
public final class FlowLayoutParams extends RecyclerView.LayoutParams {
    public int position;
    public int spacing;

    public FlowLayoutParams(int w, int h) {
        super(w, h);
        this.position = -1;
        this.spacing = 0;
    }

    public FlowLayoutParams(@NonNull Context c, @NonNull AttributeSet attributeSet) {
        super(c, attributeSet);
    }

    public FlowLayoutParams(@NonNull ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public FlowLayoutParams(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
