/*
 * Hooks the viewer's web view. When a converted page finishes loading, it hides the loading
 * indicator and builds the title from converter metadata and the part position. It also warns
 * about too many columns and starts sentence collection while the reader's queue is empty. Links
 * other than in-page anchors go to an external viewing activity, and a crashed renderer's view is
 * removed and destroyed. If that view was the main one, the document is reloaded. Load errors are
 * only logged, and splitLongLabels breaks text into period-delimited chunks of at most 2000
 * characters.
 */
package de.peldatec.documentviewer.android;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.peldatec.documentviewer.android.convert.AbstractDocumentConverter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import unnamed.DialogUtils;

/**
 * Forwards WebViewClient handling to the HtmlConversionDocumentViewer
 *
 */
public final class HtmlConversionViewClient
        extends WebViewClient {

    public final HtmlConversionDocumentViewer viewer;

    public HtmlConversionViewClient(final HtmlConversionDocumentViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Split text at periods and halve all parts consisting of more than 2000 characters.
     *
     * @param text long sentence text
     * @return split lines
     */
    public static ArrayList<String> splitLongLabels(String text) {
        // The pattern splits on each literal period and drops the periods themselves; String.split
        // also discards trailing empty parts, so text ending in a period yields no final empty
        // chunk.
        final ArrayList<String> result = new ArrayList<>();

        for (final String part : text.split("\\.")) {
            // Parts over 2000 characters are halved and each half recursed on, so a 4001-character
            // part becomes 2000 plus 2001, and the 2001 half is halved again into 1000 and 1001.
            if (part.length() > 2000) {
                final String firstPart = part.substring(0, part.length() / 2), secondPart = part.substring(part.length() / 2);

                result.addAll(splitLongLabels(firstPart));
                result.addAll(splitLongLabels(secondPart));
            } else {
                result.add(part);
            }
        }
        return result;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        final AbstractDocumentViewer.DocumentState state = this.viewer.documentState;

        this.viewer.loadingIndicator.setVisibility(View.INVISIBLE);

        this.viewer.onContentLoaded();

        final AbstractDocumentConverter converter = state.converter;
        final Map<String, Object> metaData = converter.getMetaData();

        {
            // compute document title
            final Object documentTitle = metaData.get("documentTitle");
            String title = documentTitle != null ? documentTitle.toString() : state.displayName;

            // Multi-part documents get a position prefix: partIndex 0 of partCount 3 gives 1/3 -
            // Report.
            if (1 < state.partCount) {
                title = (state.partIndex + 1) + "/" + state.partCount + " - " + title;
            }

            if (!title.equals(state.title.getValue())) {
                state.title.setValue(title);
            }

            final Object exceedsMaxCols = metaData.get("ExceedsMaxCols");
            // Parsing the value's toString accepts both a Boolean and a string, and any value
            // other than true, ignoring case, counts as false.
            if (null != exceedsMaxCols && Boolean.parseBoolean(exceedsMaxCols.toString())) {
                DialogUtils.showToast(this.viewer, this.viewer.getString(R.string.error_exceeds_max_cols), Toast.LENGTH_LONG);
            }

            if (converter.supportsSentenceIds()) {
                // Sentences are collected only while the reader's queue is empty, so once it holds
                // sentences, later page loads start no further collection.
                if (this.viewer.sentenceReader.queue.isEmpty()) {
                    // use the document language for the sentences
                    final Object language = metaData.get("documentLanguage");

                    if (language != null) {
                        // Locale.forLanguageTag expects BCP 47 hyphens, so a value such as de_DE
                        // is rewritten to de-DE first.
                        this.viewer.sentenceReader.locale = Locale.forLanguageTag(language.toString().replace('_', '-'));
                    }

                    // collect the sentences in a background thread
                    new SentenceLoaderThread(this, state).start();
                }
            }
        }
        view.postInvalidate();
    }

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError error) {
        final String endpoint = request != null && request.getUrl() != null
                ? request.getUrl().toString()
                : null, message = error != null
                ? String.valueOf(error.getDescription())
                : null;

        Log.w(HtmlConversionViewClient.class.getSimpleName(), "Failing to display " + endpoint + ": " + message);
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        // Returning true below tells the WebView the renderer crash was handled, which keeps the
        // app process from being killed.
        Log.i("e", "Web content rendering process killed view " + view);

        // remove view from layout
        final ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        // clean up web view
        view.destroy();

        // in case this was our main document view, make a new try to show the document
        if (view.equals(this.viewer.webView)) {
            this.viewer.reloadDocument();
        }
        // handle error and continue application
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        final Uri uri = request != null
                ? request.getUrl()
                : null;
        final String url = uri != null
                ? uri.toString()
                : null;

        // anchors within the document are handled by the web view
        if (url != null && url.startsWith("#")) {
            return false;
        }
        try {
            if (uri != null) {
                // Any other URI is opened by an external viewer in its own task, with read
                // permission granted for content URIs; returning true stops the web view from
                // loading it.
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                view.getContext().startActivity(intent);
                return true;
            }
        } catch (final Exception ex) {
        }
        // Reached when there is no URI or starting the activity throws, for example when no app
        // handles it; the web view then loads the URL itself.
        return false;
    }
}
