package unnamed;

import android.media.AudioManager;

/**
 * Pauses reading aloud while another app has the audio focus, and resumes when it comes back.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final TtsController controller;
    /**
     * true if the loss of focus paused the reading, so that only then a gain resumes it
     */
    public boolean pausedByLoss = false;

    public AudioFocusListener(final TtsController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        final PlaybackControllerDialog dialog = controller.playbackController;

        if (dialog == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (dialog.playing && !dialog.paused) {
                pausedByLoss = true;
                dialog.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByLoss) {
            pausedByLoss = false;
            dialog.play();
        }
    }
}
