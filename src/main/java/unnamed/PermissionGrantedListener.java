package unnamed;

import android.content.DialogInterface;

/**
 * The rationale dialog's OK button: runs the permission request.
 */
public final class PermissionGrantedListener implements DialogInterface.OnClickListener {

    public final Runnable request;
    public final byte type;

    /**
     * Creates a listener for the given request.
     *
     * @param request   the permission request
     * @param type      0
     */
    public PermissionGrantedListener(final Runnable request, final byte type) {
        this.request = request;
        this.type = type;
    }

    /**
     * Runs the request.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        request.run();
    }
}
