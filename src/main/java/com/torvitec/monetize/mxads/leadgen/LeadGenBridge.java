package com.torvitec.monetize.mxads.leadgen;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript object "LeadGenBridge" of the lead form's page: the page calls onSuccess once
 * the form is sent, and the listener hears it on the main thread.
 */
public class LeadGenBridge {
    public interface LeadGenListener {
        void onSuccess();
    }

    private final LeadGenListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LeadGenBridge(LeadGenListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onSuccess() {
        handler.post(listener::onSuccess);
    }
}
