package unnamed;

import de.peldatec.common.android.ActivityExt;

/**
 * Refreshes an activity's layout: type 0 rebuilds the options menu, type 1 runs the activity's refresh.
 */
public final class ConfigurationRunnable implements Runnable {

    public final ActivityExt activity;
    public final byte type;

    /**
     * Creates a refresh of the given type.
     *
     * @param activity  the activity to refresh
     * @param type      0 = options menu, 1 = refreshLayout()
     */
    public ConfigurationRunnable(final ActivityExt activity, final byte type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Runs the refresh.
     */
    @Override
    public void run() {
        switch (type) {
            case 0:
                activity.getDelegate().invalidateOptionsMenu();
                break;
            default:
                activity.refreshLayout();
                break;
        }
    }
}
