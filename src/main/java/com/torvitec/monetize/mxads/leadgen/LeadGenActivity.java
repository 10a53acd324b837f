/*
 * Shows a lead-generation web form in a WebView inside an activity that slides in from the bottom.
 * onCreate wires up the WebView, its progress bar and a no-network panel, and exposes a
 * LeadGenBridge object to page JavaScript with this activity as its listener. init then loads the
 * URL from the launching intent, with the advertising id added as a query parameter. A load error
 * while offline swaps the page for the no-network panel, whose button opens a system settings
 * screen, or reloads the same URL once the network is back.
 */
package com.torvitec.monetize.mxads.leadgen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvonex.videoplayer.share.R;

import util.ActivityLauncher;
import tracking.EventTracker;
import network.NetworkUtil;

public class LeadGenActivity extends AppCompatActivity implements View.OnClickListener, LeadGenBridge.LeadGenListener {

    public Toolbar toolbar;
    private WebView webView;
    /**
     * The final URL, already carrying the advertising id, kept so that reload can load it again
     * without rebuilding it.
     */
    private String url;
    private ProgressBar loadingView;
    private View noNetworkLayout;

    /**
     * Called from both onCreate and onNewIntent, and the url extra is read afresh each time, so an
     * intent without it leaves url null and nothing loads. An optional layout id is inflated into
     * the no-network panel, with -1 meaning none. The retry button is looked up only after that
     * inflate, so it can come from the inflated layout.
     */
    private void init(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra(LeadGenManager.KEY_URL);
            int noNetworkLayoutId = intent.getIntExtra(LeadGenManager.NO_NETWORK_LAYOUT, -1);
            if (noNetworkLayoutId != -1) {
                LayoutInflater.from(LeadGenActivity.this).inflate(noNetworkLayoutId, (ViewGroup) noNetworkLayout, true);
            }
            findViewById(R.id.btn_turn_on_internet).setOnClickListener(this);
        }
        if (url == null) {
            return;
        }
        // Any failure while building or loading the URL closes the activity instead of leaving it
        // on an empty page.
        try {
            url = prepareUrl(url);
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } catch (Exception e) {
            finish();
        }
    }

    private void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before; the up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
    }

    private String prepareUrl(String url) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(LeadGenManager.getInstance().getAdvertiserId())){
            uriBuilder.appendQueryParameter(LeadGenManager.AD_ID, LeadGenManager.getInstance().getAdvertiserId());
        }
        return uriBuilder.toString();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays only the slide-out exit, with 0 giving no entering animation to the activity
        // underneath; the close after onSuccess and the back button both pass through here.
        overridePendingTransition(0,
                R.anim.slide_bottom_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_turn_on_internet){
            retry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_bottom_in,
                R.anim.slide_bottom_out);
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views use it.
        setTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_gen_ad);

        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.loading_progress);
        noNetworkLayout = findViewById(R.id.no_network_layout);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on because the LeadGenBridge interface added below can only be
        // reached from page script.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingView.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner and reports the loaded event; this runs for every page that
                // finishes loading, including pages the user navigates to inside the form.
                loadingView.setVisibility(View.GONE);
                trackLeadGenFormLoaded();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors while the network is up leave the WebView as it is; only failures while
                // offline switch to the no-network panel.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showNoNetwork();
                }
            }
        });
        // Exposes the bridge to page script under the name LeadGenBridge; the bridge receives this
        // activity as its LeadGenListener.
        webView.addJavascriptInterface(new LeadGenBridge(this), "LeadGenBridge");

        // init runs before initToolBar, so a URL failure can finish the activity before the
        // toolbar is set up.
        init(getIntent());
        initToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, paused and emptied before it is destroyed. Any
        // exception during this cleanup is ignored, and the field is cleared either way.
        if (webView != null) {
            try {
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.onPause();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
            webView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity loads the new intent's URL through the same init path that onCreate
        // uses.
        init(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow acts like the back button, which ends in the overridden finish.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the WebView back in place of the no-network panel and loads the stored url again; an
     * empty url only restores the views.
     */
    private void reload() {
        showContent();
        if (!TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    private void retry() {
        // When offline, the button opens a settings screen instead of reloading; when online, it
        // reloads the page.
        if (!NetworkUtil.isNetworkAvailable()) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing())
                return;
            // With a SIM and telephony, open the mobile network screen, otherwise Wi-Fi settings;
            // if that fails, fall back to the general settings screen
            boolean hasTelephonyFeature = false;

            // Any exception while reading the SIM state leaves hasTelephonyFeature false, which
            // leads to the Wi-Fi settings branch.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                hasTelephonyFeature = telephonyManager != null && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                        && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
            } catch (Exception ignored) {
            }

            try {
                // The mobile-network branch needs both a usable SIM and the telephony system
                // feature.
                if (hasTelephonyFeature) {
                    hasTelephonyFeature = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                }
            } catch (Exception ignored) {
            }

            // Each successful launch returns, so the general settings screen below opens only when
            // the chosen launch threw.
            if (hasTelephonyFeature) {
                try {
                    ActivityLauncher.openMobileNetworkSettings(activity, false);
                    return;
                } catch (Exception ignored) {
                }
            } else {
                try {
                    ActivityLauncher.launch(activity, new Intent(Settings.ACTION_WIFI_SETTINGS), false);
                    return;
                } catch (Exception ignored) {
                }
            }

            try {
                ActivityLauncher.launch(activity, new Intent(Settings.ACTION_SETTINGS), false);
            } catch (Exception ignored) {
            }
        } else {
            reload();
        }
    }

    private void setTheme() {
        // -1 marks a missing theme extra, and in that case the manifest theme stays in effect.
        int themeId = getIntent().getIntExtra(LeadGenManager.THEME_ID, -1);
        if (themeId == -1) return;
        setTheme(themeId);
    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    private void showNoNetwork() {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        trackLeadGenFormSubmitted();
        finish();
    }

    private void trackLeadGenFormLoaded() {
        // Sends event code 16 with no extra data after each page finishes loading.
        EventTracker.trackEvent(16, null);
    }

    private void trackLeadGenFormSubmitted() {
        // Sends event code 17, also with no data, after a successful submission.
        EventTracker.trackEvent(17, null);
    }

    /**
     * Returns this activity itself; retry checks isFinishing on it before starting a settings
     * screen.
     */
    private Activity getActivity() {
        return this;
    }
}
