package adui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the ad library's WebChromeClient of HTML ads (not served): an ad page's
 * window.close() asks the ad screen to close.
 */
public class AdWebChromeClient extends WebChromeClient {
    public final BaseAdActivity activity;

    public AdWebChromeClient(BaseAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.onCloseRequested();
    }
}
