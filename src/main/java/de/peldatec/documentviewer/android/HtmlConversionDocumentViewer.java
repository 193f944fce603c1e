package de.peldatec.documentviewer.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.peldatec.documentviewer.android.convert.AbstractDocumentConverter;
import de.peldatec.documentviewer.android.convert.Docx2HTMLDocumentConverter;
import de.peldatec.documentviewer.android.convert.Pptx2HTMLDocumentConverter;
import de.peldatec.documentviewer.android.tts.MediaButtonIntentReceiver;

import java.io.File;
import java.util.HashMap;

import unnamed.DialogUtils;
import unnamed.PlaybackControllerDialog;
import unnamed.TtsController;

/**
 * Shows a document converted to HTML in a web view, one part (page, slide) at a time, and reads it aloud.
 * The intent's data is the document's Uri.
 */
public class HtmlConversionDocumentViewer extends AbstractDocumentViewer {

    /**
     * menu item ids; ActivityExt uses 7, 8 and 99
     */
    public static final int MENU_PREVIOUS = 1, MENU_NEXT = 2, MENU_READ_ALOUD = 3;
    /**
     * request code of the check for installed text-to-speech data
     */
    public static final int REQUEST_CHECK_TTS_DATA = 1;

    /**
     * reads the document aloud
     */
    public final TtsController sentenceReader = new TtsController(this);
    /**
     * holds the web view and the loading indicator
     */
    public FrameLayout layout = null;
    /**
     * shows the HTML of the current part
     */
    public WebView webView = null;
    /**
     * visible while a part is converted and loaded
     */
    public View loadingIndicator = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new FrameLayout(this);
        createWebView();
        loadingIndicator = new ProgressBar(this);
        layout.addView(loadingIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        documentState.title.observe(this, title -> setTitle(title));

        final Uri uri = getIntent().getData();

        if (uri != null) {
            documentState.displayName = uri.getLastPathSegment();
            loadingIndicator.setVisibility(View.VISIBLE);
            // copying and converting may take a while, so both run off the UI thread
            new Thread(() -> {
                if (openDocument(uri)) {
                    convertPart();
                }
            }).start();
        }
    }

    /**
     * Find the file and converter for the document; runs off the UI thread.
     *
     * @param uri the document's Uri
     * @return true if the document can be converted
     */
    public final boolean openDocument(final Uri uri) {
        final DocumentState state = documentState;

        state.file = new File(uri.getPath());
        state.converter = createConverter(state.file);
        if (state.converter == null) {
            new ConversionErrorHandler(this).showError(R.string.msg_unsupportedFormat, R.string.title_error, null);
            return false;
        }
        return true;
    }

    /**
     * Return the converter that turns the document into HTML.
     *
     * @param file the document
     * @return converter, or null if the type is not supported
     */
    public AbstractDocumentConverter createConverter(final File file) {
        for (final AbstractDocumentConverter converter : new AbstractDocumentConverter[]{new Docx2HTMLDocumentConverter(this), new Pptx2HTMLDocumentConverter(this)}) {
            if (converter.canConvert(file, null)) {
                return converter;
            }
        }
        return null;
    }

    /**
     * Convert the current part into a fresh folder of the cache and load it; runs off the UI thread.
     */
    public final void convertPart() {
        final DocumentState state = documentState;

        try {
            final File workDir = new File(getCacheDir(), "part" + System.nanoTime());

            workDir.mkdirs();
            // converters cast "pageNo" to Integer and put the number of parts under "pages"
            final HashMap<String, Object> params = new HashMap<>();

            params.put("pageNo", Integer.valueOf(state.partIndex));
            final File html = state.converter.convert(state.file, workDir, params);

            state.partCount = params.get("pages") != null ? (Integer) params.get("pages") : 1;
            runOnUiThread(() -> webView.loadUrl(Uri.fromFile(html).toString()));
        } catch (final Exception e) {
            runOnUiThread(() -> loadingIndicator.setVisibility(View.INVISIBLE));
            // the error handler matches stack frames, so it gets the whole trace
            new ConversionErrorHandler(this).reportError(Log.getStackTraceString(e));
        }
    }

    /**
     * Show the part with the given zero-based index; indexes outside the document are ignored.
     *
     * @param index part to show
     * @return true if the part is loaded
     */
    public final boolean showPart(final int index) {
        if (index < 0 || index >= documentState.partCount || documentState.converter == null) {
            return false;
        }
        documentState.partIndex = index;
        loadingIndicator.setVisibility(View.VISIBLE);
        new Thread(this::convertPart).start();
        return true;
    }

    /**
     * Called when the web view has loaded a part.
     */
    public void onContentLoaded() {
        webView.scrollTo(0, 0);
        // Previous and Next depend on the part shown
        invalidateOptionsMenu();
    }

    /**
     * Replace the web view, e.g. after its render process died, and load the current part again.
     */
    public void reloadDocument() {
        if (webView.getParent() != null) {
            layout.removeView(webView);
            webView.destroy();
        }
        createWebView();
        showPart(documentState.partIndex);
    }

    /**
     * Create the web view that shows the converted parts.
     */
    public final void createWebView() {
        webView = new WebView(this);
        // the converted HTML and its images are files in the cache
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new HtmlConversionViewClient(this));
        layout.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);

        if (menu.findItem(MENU_PREVIOUS) == null) {
            menu.add(0, MENU_PREVIOUS, 1, R.string.menu_previous).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, MENU_NEXT, 2, R.string.menu_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, MENU_READ_ALOUD, 3, R.string.menu_readAloud);
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final DocumentState state = documentState;

        menu.findItem(MENU_PREVIOUS).setVisible(state.partCount > 1).setEnabled(state.partIndex > 0);
        menu.findItem(MENU_NEXT).setVisible(state.partCount > 1).setEnabled(state.partIndex + 1 < state.partCount);
        // only converters with sentence ids feed the read-aloud queue
        menu.findItem(MENU_READ_ALOUD).setVisible(state.converter != null && state.converter.supportsSentenceIds());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case MENU_PREVIOUS:
                showPart(documentState.partIndex - 1);
                return true;
            case MENU_NEXT:
                showPart(documentState.partIndex + 1);
                return true;
            case MENU_READ_ALOUD:
                if (sentenceReader.tts != null && sentenceReader.textToSpeechAvailable) {
                    sentenceReader.startSpeech();
                } else {
                    try {
                        // the result goes to the engine, see onActivityResult
                        startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CHECK_TTS_DATA);
                    } catch (final ActivityNotFoundException e) {
                        DialogUtils.showToast(this, getString(R.string.msg_ttsNotAvailable), Toast.LENGTH_LONG);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHECK_TTS_DATA) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                sentenceReader.initEngine(data != null ? data : new Intent());
            } else {
                try {
                    startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
                } catch (final ActivityNotFoundException e) {
                    DialogUtils.showToast(this, getString(R.string.msg_ttsNotAvailable), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        if (id == 1) {
            // dialog 1 is the read-aloud playback controller
            sentenceReader.playbackController = new PlaybackControllerDialog(sentenceReader);
            return sentenceReader.playbackController;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        if (sentenceReader.playbackController != null && sentenceReader.playbackController.isShowing()) {
            sentenceReader.playbackController.dismiss();
        }
        if (sentenceReader.tts != null) {
            sentenceReader.tts.shutdown();
        }
        if (sentenceReader.mediaControls != null) {
            // the media buttons go back to other apps
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            audioManager.unregisterRemoteControlClient(sentenceReader.mediaControls.remoteControlClient);
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName()));
        }
        super.onDestroy();
    }
}
