package adutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the ad library's impression script view (not served): a WebView, not shown, whose
 * page runs the ad's impression tracking script from its URL.
 */
public final class ImpressionScriptFactory {
    public static View createScriptView(Context context, String scriptUrl) {
        WebView view = new WebView(context);
        view.setVisibility(View.GONE);
        view.getSettings().setJavaScriptEnabled(true);
        view.loadDataWithBaseURL(null, "<html><head><script src=\"" + TextUtils.htmlEncode(scriptUrl)
                + "\"></script></head></html>", "text/html", "utf-8", null);
        return view;
    }
}
