package unnamed;

import android.content.Intent;

import de.peldatec.common.android.ActivityExt;

/**
 * Asks for a permission: with an intent (a settings screen) it starts that, otherwise it requests the
 * permission and queues the action for a grant.
 */
public final class PermissionRequestRunnable implements Runnable {

    public final ActivityExt activity;
    public final Intent intent;
    public final String permission;
    public final Runnable action;
    public final byte type;

    /**
     * Creates a request.
     *
     * @param activity      the requesting activity
     * @param intent        settings screen that grants the permission, or null
     * @param permission    the permission
     * @param action        the action to run once it is granted
     * @param type          0
     */
    public PermissionRequestRunnable(final ActivityExt activity, final Intent intent, final String permission, final Runnable action, final byte type) {
        this.activity = activity;
        this.intent = intent;
        this.permission = permission;
        this.action = action;
        this.type = type;
    }

    /**
     * Starts the settings screen or requests the permission.
     */
    @Override
    public void run() {
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            activity.requestPermission(permission, action);
        }
    }
}
