package unnamed;

public final class GroupAnimationListener extends AnimatorListenerBase {
    public final ViewAnimatorGroup owner;
    public int completedCount;
    public boolean finished;

    public GroupAnimationListener(ViewAnimatorGroup owner) {
        super();
        this.owner = owner;
        this.finished = false;
        this.completedCount = 0;
    }

    /**
     * Counts ends. Once every animator in the group has ended, it notifies the listener once and
     * resets for the next run, including the running flag.
     */
    @Override
    public final void onAnimationEnd() {
        int tempCount = this.completedCount;
        this.completedCount = (tempCount + 1);

        ViewAnimatorGroup options = this.owner;
        int child_count = options.animators.size();

        if (this.completedCount == child_count) {

            AnimatorCallback listener = this.owner.listener;

            if (listener != null) {listener.onAnimationEnd();}

            this.completedCount = 0;
            this.finished = false;
            this.owner.running = false;
        }
    }

    /**
     * Only the first start of a run is forwarded, since finished stays true until the group ends.
     */
    @Override
    public final void onAnimationStart() {

        if (this.finished) { return; } else {

            this.finished = true;
            if (this.owner.listener != null) {
                AnimatorCallback cancelListener = this.owner.listener;
                cancelListener.onAnimationStart(); }
        }
    }
}
