/*
 * Keeps a TextView's emoji support in step with the enabled flag. setEnabled records the flag and
 * rewrites both the transformation method and the input filter array through the two wrap methods,
 * which give the same result when applied again: enabling wraps the transformation method once and
 * appends this helper's filter once, while disabling unwraps it and strips every EmojiInputFilter.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Helps a TextView use emoji unicodes in its content by wrapping the transformation method
 * and installing a new InputFilter.
 */
public final class TextViewEmojiHelper extends TextUtil {
    public boolean enabled;
    public final TextView textView;
    public final EmojiInputFilter emojiFilter;

    public TextViewEmojiHelper(final TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final void applyTransformationMethod(final boolean onlyIfEnabled) {
        // Does nothing when the argument is false; when true, reapplies wrapping according to the
        // current enabled state.
        if (onlyIfEnabled) {
            final TextView textView = this.textView;
            textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        final TextView textView = this.textView;
        textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(this.wrapInputFilters(textView.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        if (this.enabled) {
            if (transformationMethod instanceof TransformationMethodWrapper) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                // A password transformation is returned as is and never wrapped.
                return transformationMethod;
            } else {
                return new TransformationMethodWrapper(transformationMethod);
            }
        } else {
            if (transformationMethod instanceof TransformationMethodWrapper) {
                // Disabling removes one wrapper level, returning the method that was wrapped.
                return ((TransformationMethodWrapper) transformationMethod).wrapped;
            } else {
                return transformationMethod;
            }
        }
    }

    @Override
    public final InputFilter[] wrapInputFilters(final InputFilter[] filters) {
        if (!this.enabled) {
            // we should remove the input filter if emoji are disabled!
            InputFilter[] result;
            final SparseArray<InputFilter> rm = new SparseArray<>(1);
            // Every EmojiInputFilter is removed, not only this helper's own; for [A, E, B] with E
            // an emoji filter, rm holds index 1 and the result is [A, B].
            for (int i = 0; i < filters.length; i++) {
                final InputFilter iFilter = filters[i];
                if (iFilter instanceof EmojiInputFilter) {
                    rm.put(i, iFilter);
                }
            }
            if (rm.size() == 0) {
                // With nothing to remove, the same array is returned and no copy is made.
                result = filters;
            } else {
                result = new InputFilter[(filters.length - rm.size())];
                for (int i = 0, j = 0; i < filters.length; i++) {
                    if (rm.indexOfKey(i) < 0) {
                        result[j] = filters[i];
                        j++;
                    }
                }
            }
            return result;
        }

        final EmojiInputFilter inputFilter = this.emojiFilter;
        for (final InputFilter iFilter : filters) {
            // An identity check: only this helper's own filter counts, so another EmojiInputFilter
            // instance already in the array still gets this one appended.
            if (iFilter == inputFilter) {
                // already applied
                return filters;
            }
        }
        // add the filter
        final int i = filters.length;
        // The filter goes last, after all existing filters.
        final InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, i);
        result[i] = inputFilter;
        return result;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
