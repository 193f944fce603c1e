/*
 * Continuation that saves the value it is resumed with, sets the top bit of label, and passes
 * itself back to owner.invoke.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResumeContinuation extends BaseContinuation {
    public final Owner owner;
    public Object result;
    public int label;
    public Continuation delegate;

    public ResumeContinuation(Owner owner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The OR sets only the sign bit and keeps the low bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(this);
    }
}
