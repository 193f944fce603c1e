/*
 * Replaces TextToSpeech with ShadowBusyEngine, which records each spoken text and its utterance id
 * but never finishes on its own, so the test decides when an utterance is done. startReading opens
 * a three-sentence docx in the HTML viewer and waits until the reader's sentence queue is filled.
 * It then does the host's part in starting speech: it answers the engine's data-check activity
 * with two voices, calls onInit, and picks a voice in the language dialog. The tests then drive
 * the TtsController through utterance completions, media button broadcasts to
 * MediaButtonIntentReceiver and audio focus changes, checking the spoken texts, the playback
 * dialog and the notification.
 */
package de.peldatec.documentviewer.android;

import static de.peldatec.documentviewer.android.DocumentViewerTest.awaitPage;
import static de.peldatec.documentviewer.android.DocumentViewerTest.docx;
import static de.peldatec.documentviewer.android.DocumentViewerTest.idleUntil;
import static de.peldatec.documentviewer.android.DocumentViewerTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import de.peldatec.documentviewer.android.tts.MediaButtonIntentReceiver;
import unnamed.PlaybackControllerDialog;
import unnamed.TtsController;

/**
 * Reads a docx aloud from the viewer's menu: language picker, then page by page, steered by media buttons, the
 * notification and the audio focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadAloudTest.ShadowBusyEngine.class)
public class ReadAloudTest {

    /** The host's speech engine, speaking until the test reports an utterance done. */
    @Implements(TextToSpeech.class)
    public static class ShadowBusyEngine extends ShadowTextToSpeech {
        /**
         * Static because Robolectric creates the shadow instances itself; startReading clears the
         * list before each reading.
         */
        static final List<String> spoken = new ArrayList<>();
        /**
         * Id given to the latest speak call, e.g. "0" for the first sentence.
         */
        static String utteranceId;

        @Implementation
        @Override
        protected int speak(final CharSequence text, final int queueMode, final Bundle params, final String id) {
            // Returns SUCCESS without any progress callback, so the utterance stays in progress
            // until the test reports it done.
            spoken.add(text.toString());
            utteranceId = id;
            return TextToSpeech.SUCCESS;
        }
    }

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** The system delivers a media button to the receiver that the manifest declares. */
    private static void press(final Context context, final Intent button) {
        // The explicit component delivers the broadcast straight to the receiver; idling then runs
        // it and any work it posts before the caller's assertions.
        context.sendBroadcast(button.setAction(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(context, MediaButtonIntentReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a docx of three sentences and reads it aloud from the menu: the engine's data check, then the language picker. */
    private TtsController startReading() throws Exception {
        final HtmlConversionDocumentViewer viewer = open(HtmlConversionDocumentViewer.class, docx(tmp.newFile("report.docx")));
        final TtsController reader = viewer.sentenceReader;

        // Cleared before the page loads, so only this reading's texts are counted.
        ShadowBusyEngine.spoken.clear();
        awaitPage(viewer, null);
        // Checked under the queue's own lock, polling until the reader has put the document's
        // sentences in it.
        idleUntil(() -> {
            synchronized (reader.queue) {
                return !reader.queue.isEmpty();
            }
        });
        // One queue entry per sentence; the playback dialog counts its position over these, so
        // three entries make "2/3" after the first.
        assertEquals(List.of("First sentence", "Second sentence", "Third sentence"), reader.queue);

        assertTrue(shadowOf(viewer).clickMenuItem(HtmlConversionDocumentViewer.MENU_READ_ALOUD));
        // Choosing read aloud starts the engine's data check as an activity for result.
        final Intent check = shadowOf(viewer).getNextStartedActivityForResult().intent;

        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // the host: the engine's data check reports its voices, then the engine is ready
        shadowOf(viewer).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS,
                new Intent().putStringArrayListExtra("availableVoices", new ArrayList<>(List.of("eng-USA", "deu-DEU"))));
        // onInit of the engine instance created last reports it ready, then idling lets the
        // language dialog appear.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        // no document language: the picker comes first
        final ListView languages = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);

        // The voice list from the data check shows up in the dialog, with "eng-USA" at position 1.
        assertEquals("eng-USA", languages.getAdapter().getItem(1));
        languages.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    @Test
    public void picksLanguageThenSpeaksPageByPageAndFollowsTheControls() throws Exception {
        final TtsController reader = startReading();
        final HtmlConversionDocumentViewer viewer = reader.viewer;
        final List<String> spoken = ShadowBusyEngine.spoken;
        final PlaybackControllerDialog controller = reader.playbackController;

        // The chosen entry "eng-USA" reaches the engine as the locale with language "eng" and
        // country "USA".
        assertEquals(new Locale("eng", "USA"), shadowOf(reader.tts).getCurrentLanguage());
        assertTrue(controller.isShowing());
        assertEquals(List.of("First sentence"), spoken);
        // Only the first sentence has been spoken so far, under utterance id "0".
        assertEquals("0", ShadowBusyEngine.utteranceId);
        final NotificationManager notifications = (NotificationManager) viewer.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is shown, under id 1.
        assertEquals(1, shadowOf(notifications).size());
        final Notification shown = shadowOf(notifications).getNotification(1);
        // from Android 8 on, only a notification in a channel shows
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

        // the engine reports the page done: the next one follows
        reader.onUtteranceCompleted("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("First sentence", "Second sentence"), spoken);
        assertEquals("2/3", controller.positionView.getText().toString());
        // the updated notification shows the same media session
        assertEquals(shown.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION),
                shadowOf(notifications).getNotification(1).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));

        press(viewer, new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        // The media "next" key skips ahead at once: the third sentence is spoken and currentPage
        // becomes 2, counted from 0.
        assertEquals(List.of("First sentence", "Second sentence", "Third sentence"), spoken);
        assertEquals(2, controller.currentPage);

        // another app takes the audio focus for a while
        final AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // A transient loss pauses reading; regaining focus resumes it and speaks the current third
        // sentence again, so the list grows to 4.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(controller.paused);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(controller.paused);
        assertEquals(4, spoken.size());
        assertEquals("Third sentence", spoken.get(3));

        // the notification's pause button, then a media "stop"
        press(viewer, new Intent().setData(Uri.parse("button:127")));
        assertTrue(controller.paused);
        // A media "stop" closes the playback dialog and removes the notification.
        press(viewer, new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP)));
        assertFalse(controller.isShowing());
        assertEquals(0, shadowOf((NotificationManager) viewer.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void readingThatRanToItsEndStartsAgainFromTheFirstSentence() throws Exception {
        final TtsController reader = startReading();
        // The listener the reader registered with the engine, used here in place of
        // onUtteranceCompleted.
        final UtteranceProgressListener engine = shadowOf(reader.tts).getUtteranceProgressListener();

        // the engine reports each sentence done, the last one too: the reading ends
        engine.onDone("0");
        engine.onDone("1");
        engine.onDone("2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reader.playbackController.isShowing());

        // Read aloud chosen again after an ended reading shows the dialog and starts from the
        // first sentence, making it the fourth spoken text.
        assertTrue(shadowOf(reader.viewer).clickMenuItem(HtmlConversionDocumentViewer.MENU_READ_ALOUD));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.playbackController.isShowing());
        assertEquals(List.of("First sentence", "Second sentence", "Third sentence", "First sentence"), ShadowBusyEngine.spoken);
    }
}
