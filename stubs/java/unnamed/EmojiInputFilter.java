// Stand-in for emoji2's EmojiInputFilter (package-private there); a plain stand-in.
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * The input filter that a TextViewEmojiHelper adds to its TextView; this stand-in keeps the input.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(final TextView textView) {
        this.textView = textView;
    }

    /**
     * Keeps the input as it is.
     *
     * @return null, which keeps the input unchanged
     */
    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
        return null;
    }
}
