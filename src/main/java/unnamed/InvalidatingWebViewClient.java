/*
 * Redraws a fixed WebView each time a page finishes loading, through the WebViewClient callback.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InvalidatingWebViewClient extends WebViewClient {

    public final WebView webView;

    public InvalidatingWebViewClient(WebView webView){
        super();
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url){
        // Uses the WebView stored at construction; the view and url arguments are ignored.
        this.webView.invalidate();
    }
}
