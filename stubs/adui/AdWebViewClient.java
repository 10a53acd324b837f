package adui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the ad library's WebViewClient of HTML ads (not served): the ad's page and its
 * links load in the ad's own WebView.
 */
public class AdWebViewClient extends WebViewClient {
    public final BaseAdActivity activity;
    public final View adView;
    public final WebView webView;

    public AdWebViewClient(BaseAdActivity activity, View adView, WebView webView) {
        this.activity = activity;
        this.adView = adView;
        this.webView = webView;
    }
}
