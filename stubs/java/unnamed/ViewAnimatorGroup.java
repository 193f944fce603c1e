// Stand-in for appcompat's ViewPropertyAnimatorCompatSet (its fields are not public); a plain stand-in.
package unnamed;

import java.util.ArrayList;

/**
 * A group of view animators that run together, with one listener for the whole group.
 */
public final class ViewAnimatorGroup {
    public final ArrayList animators = new ArrayList();
    public AnimatorCallback listener;
    public boolean running;
}
