package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Type 0 wraps a single FontRequest payload in a one-element unmodifiable list. Every other type
 * passes payload on as a list.
 */
public final class TaskCallable implements Callable {
    public final String cacheId;
    public final Context context;
    public final Object payload;
    public final int style;
    public final byte type;

    public TaskCallable(final String cacheId, final Context context, final Object payload, final int style, final byte type) {
        this.type = type;
        this.cacheId = cacheId;
        this.context = context;
        this.payload = payload;
        this.style = style;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0: {
                final ArrayList<FontRequest> list = new ArrayList<>(1);
                // A null payload in type 0 throws NullPointerException out of call.
                list.add(Objects.requireNonNull((FontRequest) payload));
                return FontRequestWorker.getFontSync(cacheId, context, Collections.unmodifiableList(list), style);
            }
            default:
                try {
                    return FontRequestWorker.getFontSync(cacheId, context, (ArrayList)payload, style);
                } catch (final Throwable e) {
                    // In other types any failure, including a failed cast, yields TypefaceResult(-3)
                    // instead of throwing. Type 0 lets errors propagate.
                    return new TypefaceResult(-3);
                }
        }
    }
}
