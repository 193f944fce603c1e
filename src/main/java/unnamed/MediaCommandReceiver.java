/*
 * Routes read-aloud command broadcasts to a TtsController's playback dialog when the type is 0.
 * Each action is compared with StringFormatter.actionName for 1 to 6, which map to toggle, play,
 * pause, next, previous and stop; any other action or type does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's read-aloud commands (StringFormatter.actionName) while the playback controller is shown;
 * type 0 hands them to a TtsController's playback controller.
 */
public final class MediaCommandReceiver extends BroadcastReceiver {

    /**
     * For type 0 this must be a TtsController, as onReceive casts it.
     */
    public final Object owner;
    public final byte type;

    public MediaCommandReceiver(final Object owner, final byte type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (type) {
            case 0: {
                final PlaybackControllerDialog dialog = ((TtsController) owner).playbackController;
                final String action = intent.getAction();

                // Without a dialog or an action there is nothing to act on.
                if (dialog == null || action == null) {
                    return;
                }
                // Command 1 toggles as the dialog's play button does: pause while speaking,
                // otherwise play.
                if (action.equals(StringFormatter.actionName(1))) {
                    if (dialog.playing && !dialog.paused) {
                        dialog.pause();
                    } else {
                        dialog.play();
                    }
                } else if (action.equals(StringFormatter.actionName(2))) {
                    dialog.play();
                } else if (action.equals(StringFormatter.actionName(3))) {
                    dialog.pause();
                } else if (action.equals(StringFormatter.actionName(4))) {
                    // step ignores moves past the first or last loaded page.
                    dialog.step(1);
                } else if (action.equals(StringFormatter.actionName(5))) {
                    dialog.step(-1);
                } else if (action.equals(StringFormatter.actionName(6))) {
                    dialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }
}
