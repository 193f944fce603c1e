/*
 * Listens to every animator of a ViewAnimatorGroup and merges their callbacks into a single start
 * and a single end for the group's listener.
 */
package unnamed;

public final class GroupAnimationListener extends AnimatorListenerBase {
    public final ViewAnimatorGroup owner;
    public int completedCount;
    public boolean started;

    public GroupAnimationListener(ViewAnimatorGroup owner) {
        super();
        this.owner = owner;
        this.started = false;
        this.completedCount = 0;
    }

    @Override
    public final void onAnimationEnd() {
        this.completedCount++;

        int animatorCount = this.owner.animators.size();

        // The end is forwarded only once completedCount reaches the number of animators. With
        // three animators, only the third end calls the listener; the counters are then reset and
        // the group is marked not running, so the next run counts from zero.
        if (this.completedCount == animatorCount) {

            AnimatorCallback listener = this.owner.listener;

            if (listener != null) {listener.onAnimationEnd();}

            this.completedCount = 0;
            this.started = false;
            this.owner.running = false;
        }
    }

    /**
     * Only the first start of a run is forwarded, since started stays true until the group ends.
     */
    @Override
    public final void onAnimationStart() {

        if (this.started) { return; } else {

            this.started = true;
            if (this.owner.listener != null) {
                this.owner.listener.onAnimationStart(); }
        }
    }
}
