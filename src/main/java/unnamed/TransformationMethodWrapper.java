/*
 * Wraps another TransformationMethod so that its output also goes through EmojiCompat once
 * EmojiCompat has loaded. Focus changes are passed straight to the wrapped method when there is
 * one.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class TransformationMethodWrapper implements TransformationMethod {
    public final TransformationMethod wrapped;

    public TransformationMethodWrapper(TransformationMethod wrapped) {
        super();
        this.wrapped = wrapped;
    }

    /**
     * In the layout editor the text is returned untouched. Otherwise the wrapped method runs
     * first, then the processor, but only once it has loaded. Null text is returned as it
     * is.
     */
    @Override
    public final CharSequence getTransformation(CharSequence sourceText, View view) {

        TransformationMethod method;
        boolean loaded;

        if (view.isInEditMode()) {
            return sourceText;
        } else {

            // A null wrapped method leaves the source text as it was given.
            method = this.wrapped;
            if (method != null) {
                sourceText = method.getTransformation(sourceText, view);
                }

        // EmojiCompat is queried only for non-null text, and its load state is checked on every
        // call, so text transformed before loading finishes stays unprocessed until the next call.
        if (sourceText != null) {
            EmojiCompat instance = EmojiCompat.get();
            loaded = (instance.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED);
            }
            else { loaded = false; }

            if (loaded) {

                EmojiCompat processor = EmojiCompat.get();

                // The whole text is processed, from index 0 to its length.
                return processor.process(sourceText, 0, sourceText.length());
            }
        }
        return sourceText;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes are only forwarded; EmojiCompat plays no part here.
        TransformationMethod method = this.wrapped;
        if (method != null) {
            method.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }

    }
}
