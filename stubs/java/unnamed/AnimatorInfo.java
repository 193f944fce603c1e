// Stand-in for androidx.transition.Transition's AnimationInfo (package-private there); a plain stand-in.
package unnamed;

import android.view.View;
import android.view.WindowId;

import androidx.transition.TransitionValues;

/**
 * What a running animator animates: its transition, view, window and values.
 */
public final class AnimatorInfo {
    public Transition transition;
    public View view;
    public WindowId windowId;
    public TransitionValues values;
}
