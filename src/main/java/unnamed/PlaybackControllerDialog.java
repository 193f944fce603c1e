package unnamed;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RemoteControlClient;
import android.media.session.PlaybackState;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.peldatec.documentviewer.android.R;

import java.util.List;

/**
 * The read-aloud playback controller (dialog 1 of the viewer): speaks the document's sentences one page after
 * the other and offers play/pause, previous, next and stop.
 */
public final class PlaybackControllerDialog extends Dialog {

    public final TtsController controller;
    /**
     * the pages spoken, the sentences of the controller's queue
     */
    public final Pager pager;
    public boolean playing = false;
    public boolean paused = false;
    /**
     * set when a step cuts off the utterance being spoken: the engine then reports that utterance as completed,
     * and that report must not move on once more
     */
    public boolean stepping = false;
    /**
     * zero-based index of the page spoken
     */
    public int currentPage = 0;
    public final TextView positionView, pageView;
    public final Button playButton;

    /**
     * Create the dialog for a controller; its pages are the controller's queue.
     */
    public PlaybackControllerDialog(final TtsController controller) {
        super(controller.viewer);
        this.controller = controller;
        this.pager = new Pager(controller.queue);

        final Context context = getContext();
        final LinearLayout layout = new LinearLayout(context), buttons = new LinearLayout(context);
        final Button previousButton = new Button(context), nextButton = new Button(context), stopButton = new Button(context);

        layout.setOrientation(LinearLayout.VERTICAL);
        positionView = new TextView(context);
        pageView = new TextView(context);
        playButton = new Button(context);
        previousButton.setText(R.string.btn_previous);
        nextButton.setText(R.string.btn_next);
        stopButton.setText(R.string.btn_stop);
        previousButton.setOnClickListener(v -> step(-1));
        playButton.setOnClickListener(v -> {
            if (playing && !paused) {
                pause();
            } else {
                play();
            }
        });
        nextButton.setOnClickListener(v -> step(1));
        stopButton.setOnClickListener(v -> dismiss());
        buttons.addView(previousButton);
        buttons.addView(playButton);
        buttons.addView(nextButton);
        buttons.addView(stopButton);
        layout.addView(positionView);
        layout.addView(pageView);
        layout.addView(buttons);
        setTitle(R.string.menu_readAloud);
        setContentView(layout);
    }

    /**
     * Speaking starts when the dialog is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        play();
    }

    /**
     * Closing the dialog ends the reading.
     */
    @Override
    public void onStop() {
        playing = false;
        paused = false;
        stepping = false;
        if (controller.tts != null) {
            controller.tts.stop();
        }
        try {
            controller.viewer.unregisterReceiver(controller.mediaReceiver);
        } catch (final IllegalArgumentException e) {
            // not registered
        }
        updateRemoteControl(RemoteControlClient.PLAYSTATE_STOPPED);
        final NotificationManager notificationManager = (NotificationManager) controller.viewer.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
        final MediaNotificationBuilder notification = controller.mediaControls != null ? controller.mediaControls.notification : null;
        // the notification's session goes with it; the next notification makes a new one
        if (notification != null && notification.session != null) {
            notification.session.release();
            notification.session = null;
        }
        super.onStop();
    }

    /**
     * Speak from the current page on, or go on after a pause.
     */
    public void play() {
        playing = true;
        paused = false;
        speak();
        updateDisplay();
    }

    /**
     * Pause the speech; play goes on with the current page.
     */
    public void pause() {
        paused = true;
        if (controller.tts != null) {
            controller.tts.stop();
        }
        updateDisplay();
    }

    /**
     * Move by the given number of pages; while playing, the new page is spoken at once.
     *
     * @param delta -1 for the previous page, 1 for the next
     */
    public void step(final int delta) {
        final int page = currentPage + delta;

        if (page < 0 || page >= pageCount()) {
            return;
        }
        final boolean speaking = playing && !paused;

        if (speaking && controller.tts != null && controller.tts.isSpeaking()) {
            stepping = true;
        }
        showPage(page);
        updateDisplay();
        if (speaking) {
            speak();
        }
    }

    /**
     * Make the given page the current one and show it.
     *
     * @param page zero-based page index
     */
    public void showPage(final int page) {
        currentPage = page;
        controller.viewer.runOnUiThread(() -> pageView.setText(pageText(page)));
    }

    /**
     * Speak the current page, unless the completion reported is that of an utterance cut off by a step.
     */
    public void speakCurrentPage() {
        if (stepping) {
            // the step already speaks the new page
            stepping = false;
            return;
        }
        speak();
    }

    /**
     * Show the position and state in the dialog and in the notification.
     */
    public void updateDisplay() {
        final boolean speaking = playing && !paused;
        final String text = pageText(currentPage);

        controller.viewer.runOnUiThread(() -> {
            positionView.setText((currentPage + 1) + "/" + pageCount());
            pageView.setText(text);
            playButton.setText(speaking ? R.string.btn_pause : R.string.btn_play);
        });
        updateRemoteControl(speaking ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        if (controller.mediaControls != null && controller.mediaControls.notification != null) {
            final MediaNotificationBuilder notification = controller.mediaControls.notification;

            notification.contentText = text;
            // STATE_PLAYING shows the pause action, anything else the play action
            notification.playbackState = (byte) (speaking ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED);
            notification.show();
        }
    }

    /**
     * Speak the current page; the utterance id lets the engine report its completion.
     */
    public void speak() {
        if (controller.tts == null || currentPage >= pageCount()) {
            return;
        }
        controller.tts.speak(pageText(currentPage), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(currentPage));
    }

    /**
     * Number of pages loaded so far.
     */
    public int pageCount() {
        synchronized (pager.pages) {
            return pager.pages.size();
        }
    }

    /**
     * Text of a page, empty if it is not loaded.
     */
    public String pageText(final int page) {
        synchronized (pager.pages) {
            return page < pager.pages.size() ? String.valueOf(pager.pages.get(page)) : "";
        }
    }

    /**
     * Report the playback state to the RemoteControlClient, if there is one.
     */
    public void updateRemoteControl(final int state) {
        if (controller.mediaControls != null && controller.mediaControls.remoteControlClient != null) {
            controller.mediaControls.remoteControlClient.setPlaybackState(state);
        }
    }

    /**
     * The pages of the playback; the list fills while the sentences are loaded.
     */
    public static final class Pager {

        public final List pages;

        public Pager(final List pages) {
            this.pages = pages;
        }
    }
}
