package de.peldatec.common.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Shows a file from the resources as HTML file in a web view
 *
 */
public class HTMLViewer extends ActivityExt {

    /**
     * Identifier that is used for the resource stored in an Intent's extra
     */
    public final static String EXTRA_RESOURCE = HTMLViewer.class.getPackage().getName() + ".htmlViewer.resource";
    /**
     * Identifier that is used for the icon stored in an Intent's extra
     */
    public final static String EXTRA_ICON = HTMLViewer.class.getPackage().getName() + ".htmlViewer.icon";
    /**
     * Identifier that is used for the exception stored in an Intent's extra
     */
    public final static String EXTRA_EXCEPTION = HTMLViewer.class.getPackage().getName() + ".htmlViewer.exception";

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final WebView webView = new WebView(this);
            // Missing extras throw here, and resource 0 throws in openRawResource. Both end in
            // RESULT_CANCELED with the exception text.
            final int resource = getIntent().getExtras().getInt(EXTRA_RESOURCE, 0);
            final int icon = getIntent().getExtras().getInt(EXTRA_ICON, 0);
            final StringBuilder sb = new StringBuilder();
            String line;

            try (final BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(resource)), 8192)) {
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }

            // Lines are rejoined with '\n' and read in the default charset. An empty base URL
            // gives relative links no base.
            webView.loadDataWithBaseURL("", sb.toString(), "text/html", "utf-8", null);

            // Must precede setContentView, because window features cannot be requested after
            // content is added.
            requestWindowFeature(Window.FEATURE_LEFT_ICON);
            setContentView(webView);

            // An icon of 0 means no icon was passed, so the default is kept.
            if (icon > 0) {
                setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, icon);
            }

            setResult(RESULT_OK);
        } catch (final Exception e) {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_EXCEPTION, e.toString()));
        }
    }
}
