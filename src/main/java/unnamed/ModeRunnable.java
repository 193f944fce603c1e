/*
 * Runnable that calls target.show(false) when mode is 0 and target.hide() for any other mode
 * value, so one class can carry either action.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ModeRunnable implements Runnable {
    public final byte mode;
    @NonNull
    public final Target target;

    public ModeRunnable(@NonNull Target target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.target.show(false);
                break;
            default:
                this.target.hide();
                break;
        }
    }
}
