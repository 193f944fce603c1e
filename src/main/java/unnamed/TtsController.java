/*
 * Drives text-to-speech for the document viewer across several callbacks. initEngine creates the
 * engine and builds the sorted voice list; the engine then calls onInit, which applies the system
 * rate and pitch and calls startSpeech. While locale is null, startSpeech asks the user for a
 * language; once a locale is set it applies it, sets up media-button controls, registers
 * mediaReceiver and shows dialog 1. onUtteranceCompleted then moves playbackController on page by
 * page and dismisses it at the last page.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.peldatec.documentviewer.android.HtmlConversionDocumentViewer;
import de.peldatec.documentviewer.android.R;
import de.peldatec.documentviewer.android.tts.MediaButtonIntentReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Controller class to provide text to speech to the document viewer view.
 */
public final class TtsController implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    public final ArrayList queue = new ArrayList();
    // the viewer whose content is spoken
    public final HtmlConversionDocumentViewer viewer;
    /**
     * Stays null until initEngine; startSpeech returns at once while it is null.
     */
    public TextToSpeech tts = null;
    /**
     * Set by onInit, and true only for a successful init with an engine present.
     */
    public boolean textToSpeechAvailable = false;
    /**
     * Null makes startSpeech show the language chooser instead of speaking.
     */
    public Locale locale = null;
    public PlaybackControllerDialog playbackController = null;
    /**
     * Registered with the viewer each time startSpeech gets past the language step.
     */
    public final MediaCommandReceiver mediaReceiver = new MediaCommandReceiver(this, (byte) 0);
    /**
     * Created in startSpeech and set back to null when audio focus is not granted.
     */
    public MediaControlHolder mediaControls = null;
    /**
     * Starts as the shared immutable empty list; initEngine replaces it before anything is added.
     */
    public List voices = Collections.EMPTY_LIST;

    public TtsController(final HtmlConversionDocumentViewer viewer) {
        this.viewer = viewer;
    }

    public final void initEngine(final Intent data) {
        // The engine reports readiness later through onInit on this object.
        this.tts = new TextToSpeech(this.viewer, this);
        // getStringArrayListExtra gives null when the extra is missing; that case and an empty
        // list both fall through to probing the installed locales.
        this.voices = data.getStringArrayListExtra("availableVoices");

        if ((tts != null) && ((voices == null) || (voices.isEmpty()))) {
            final Locale[] locales = Locale.getAvailableLocales();
            this.voices = new ArrayList();
            // Each supported locale adds its language code with no duplicate check, so en_US and
            // en_GB each add "en".
            for (final Locale locale : locales) {
                switch (tts.isLanguageAvailable(locale)) {
                    case TextToSpeech.LANG_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                        this.voices.add(locale.getLanguage());
                        break;
                }
            }

            // if we have not found a single voice, just add some default ones
            if (voices.isEmpty()) {
                voices.add("en");
                voices.add("de");
                voices.add("fr");
                voices.add("it");
                voices.add("es");
            }
        }

        // Sorts the codes alphabetically, which also places any duplicates next to each other.
        Collections.sort(voices);
    }

    public final void startSpeech() {
        if (tts == null) {
            return;
        }

        if (locale == null) {
            // The dialog theme wrapper styles the chooser list and its rows.
            final Context context = new ContextThemeWrapper(this.viewer, android.R.style.Theme_Dialog);

            final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
            for (final String isoCode : (List<String>) this.voices) {
                adapter.add(isoCode);
            }

            final ListView list = new ListView(context);
            list.setBackgroundColor(viewer.getResources().getColor(R.color.language_list_bg));
            list.setAdapter(adapter);

            if ((tts != null) && (tts.getDefaultVoice() != null) && (tts.getDefaultVoice().getLocale() != null)) {
                final Locale defaultLocale = tts.getDefaultVoice().getLocale();
                // The key is the three-letter language, a dash and the lower-cased three-letter
                // country, e.g. English (United States) gives "eng-usa"; a row is preselected only
                // when voices holds that exact string.
                final String defaultIsoCode = defaultLocale.getISO3Language() + '-' + defaultLocale.getISO3Country().toLowerCase();
                final int selectionIndex = voices.indexOf(defaultIsoCode);
                if (selectionIndex >= 0) {
                    list.setSelection(selectionIndex);
                }
            }

            // create the dialog to select the language of the book
            final AlertDialog.Builder builder = DialogUtils.createDialogBuilder(viewer, viewer.getString(R.string.title_selectLanguage), viewer.getString(R.string.msg_selectLanguage));
            builder.setView(list);
            final Dialog dialog = builder.create();

            dialog.show();
            // The item listener is attached after the dialog is shown and is handed the dialog.
            list.setOnItemClickListener(new DialogItemClickListener(this, dialog, (byte) 2));
        } else {
            // set the desired language
            tts.setLanguage(locale);

            // create the media controls
            if (mediaControls == null) {
                // Built only while mediaControls is null, so an attempt that failed is tried again
                // on the next call.
                final MediaControlHolder session = new MediaControlHolder((byte) 27, false);
                mediaControls = session;
                final AudioFocusListener focusListener = new AudioFocusListener(this);
                final ComponentName receiverName = new ComponentName(viewer.getPackageName(), MediaButtonIntentReceiver.class.getName());
                final AudioManager audioManager = (AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE);
                RemoteControlClient client;
                // The media button receiver is registered only after focus is granted.
                if (audioManager == null || audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    client = null;
                } else {
                    // The registered receiver component, the broadcast PendingIntent and the
                    // RemoteControlClient all point at MediaButtonIntentReceiver.
                    audioManager.registerMediaButtonEventReceiver(receiverName);
                    final Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    mediaButtonIntent.setComponent(receiverName);
                    // Apps targeting Android 12 or later must state a
                    // mutability flag for a PendingIntent.
                    final PendingIntent pendingIntent = PendingIntent.getBroadcast(viewer.getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
                    final RemoteControlClient remoteControlClient = new RemoteControlClient(pendingIntent);
                    session.remoteControlClient = remoteControlClient;
                    audioManager.registerRemoteControlClient(remoteControlClient);
                    // Advertises previous, play, pause, stop and next as the keys the client
                    // handles.
                    session.remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
                    // Starting the metadata edit empty and applying it clears any earlier
                    // metadata.
                    session.remoteControlClient.editMetadata(true).apply();
                    final MediaNotificationBuilder notification = new MediaNotificationBuilder(viewer, receiverName);
                    session.notification = notification;
                    // The notification is shown only on the granted-focus path.
                    notification.show();
                    client = session.remoteControlClient;
                }
                // drop the session if audio focus or media button registration failed
                if (client == null) {
                    mediaControls = null;
                }
            }

            // create the Broadcast Receiver to respond to Media Button Intents
            final IntentFilter commandFilter = new IntentFilter();
            // Six actions from StringFormatter.actionName are accepted, indices 2 to 6 and then 1;
            // mediaReceiver is registered again on every call that reaches this point.
            commandFilter.addAction(StringFormatter.actionName(2));
            commandFilter.addAction(StringFormatter.actionName(3));
            commandFilter.addAction(StringFormatter.actionName(4));
            commandFilter.addAction(StringFormatter.actionName(5));
            commandFilter.addAction(StringFormatter.actionName(6));
            commandFilter.addAction(StringFormatter.actionName(1));

            try {
                // From TIRAMISU on, registerReceiver takes an export flag, and
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    viewer.registerReceiver(
                            mediaReceiver,
                            commandFilter,
                            Context.RECEIVER_NOT_EXPORTED
                    );
                } else {
                    viewer.registerReceiver(mediaReceiver, commandFilter);
                }
            } catch (final SecurityException e) {
                // On a SecurityException the user sees its message, or the exception's class name
                // when the message is null, and dialog 1 is not shown.
                final String title = viewer.getString(R.string.title_securityError);
                final String errMessage = e.getMessage();
                final String simpleName = e.getClass().getSimpleName();
                DialogUtils.showMessage(viewer, title, errMessage == null ? simpleName : errMessage);
                return;
            }
            // Reached only once a locale is set and the receiver is registered.
            viewer.showDialog(1);
        }
    }

    @Override
    public void onInit(final int status) {
        // Needs both a SUCCESS status and a non-null engine.
        this.textToSpeechAvailable = status == TextToSpeech.SUCCESS && tts != null;

        // check if TTS is available
        if (!textToSpeechAvailable || voices.isEmpty()) {
            // TTS engine is not yet present or produces no (important) output
            // ask user to download it
            if (tts == null
                    && AppConstants.isIntentAvailable(this.viewer, TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)) {
                // The install activity starts only when tts is null and some activity handles
                // ACTION_INSTALL_TTS_DATA; otherwise the not-available toast is shown.
                this.viewer.startActivity(new Intent().setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
                DialogUtils.showToast(this.viewer, this.viewer.getString(R.string.msg_installingTtsData), Toast.LENGTH_LONG);
            } else {
                // we have no way to find out about an existing TTS solution
                DialogUtils.showToast(this.viewer, this.viewer.getString(R.string.msg_ttsNotAvailable), Toast.LENGTH_LONG);
            }
        } else {
            // TTS is available - let the user start the speech
            tts.setOnUtteranceCompletedListener(this);
            float speechRate = 1.0f;
            try {
                // The code treats the stored value as hundredths, so a stored 150 becomes a rate
                // of 1.5; if reading fails the rate stays 1.0.
                speechRate = Settings.Secure.getFloat(viewer.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE) / 100;
            } catch (final Exception e) {
                // Setting not available
            }
            tts.setSpeechRate(speechRate);
            float pitch = 1.0f;
            try {
                // Pitch is read and scaled the same way, keeping 1.0 on any exception.
                pitch = Settings.Secure.getFloat(viewer.getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH) / 100;
            } catch (final Exception e) {
                // Setting not available
            }
            tts.setPitch(pitch);
            // On the first run locale is still null, so this opens the language chooser.
            startSpeech();
        }
    }

    @Override
    public void onUtteranceCompleted(final String utteranceID) {
        // if we are playing, not paused and the next page is available then continue
        if ((playbackController != null)
                && playbackController.playing
                && !playbackController.paused
                && (playbackController.currentPage + 1 < playbackController.pager.pages.size())) {
            // if we are not stepping within the document display the next page as well
            if (!playbackController.stepping) {
                // Outside stepping mode the viewer shows the next page along with the speech.
                playbackController.showPage(playbackController.currentPage + 1);
                playbackController.updateDisplay();
            }

            // When stepping, no page change is made here, yet speakCurrentPage is still called.
            playbackController.speakCurrentPage();
        }
        // if this is the last page, then dismiss the controller
        else if ((playbackController != null)
                && (playbackController.currentPage + 1 >= playbackController.pager.pages.size())) {
            // On the last page the controller is dismissed, even while paused. With 10 pages and
            // currentPage 9, 9 + 1 >= 10.
            // A reading that ran to its end starts again from the first page.
            playbackController.currentPage = 0;
            playbackController.dismiss();
        }
    }
}
