/*
 * Shows a full-screen interstitial ad built from an AdResponse passed in the launching intent,
 * with its listener taken from AdListenerProvider. onCreate checks the response, the listener and
 * the saved start time, then binds the title, body, icon and CTA, plus a banner image or an HTML
 * web view, and then fires the loaded callback and impression trackers. A skip and auto-close
 * timer repaints every 250 ms through updateSkipTimer and progressTicker on the main-thread
 * handler, and canSkip decides whether back presses close the ad. reportAdResult hands one result
 * map to the listener, then clears the shared listener and destroys the measurement session, so
 * finishAd and onDestroy can both call it.
 */
package com.torvitec.monetize.mxads.interstitial;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import core.AdsComponent;

import com.iab.omid.library.mxplayerin.ScriptInjector;
import com.torvitec.monetize.mxads.banner.ActiveView;
import com.torvitec.monetize.mxads.response.ad.AdDetail;
import com.torvitec.monetize.mxads.response.ad.AdResponse;
import com.torvonex.videoplayer.share.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import adinfo.CallToAction;

import adutil.ImpressionScriptFactory;
import adutil.Validator;

import adui.ActionClickListener;
import adui.ActivityClickListener;
import adui.AdWebChromeClient;
import adui.AdWebViewClient;
import adui.BaseAdActivity;

import ads.AdListener2;
import ads.AdListenerHolder;
import ads.AdListenerProvider;
import ads.AdsRegistry;
import ads.ScriptHolder;
import ads.TextUtil;

import listeners.IndexedClickListener;

import omsdk.AdSessionWrapper;

import reporting.AdReporter;

import tracking.AdTracker;

public class MXAdActivity extends BaseAdActivity implements ActiveView.GeometryChangeListener {

    public static final int unusedFlag = 0;
    public ViewGroup detailContainer;
    public TextView bodyText;
    public ImageView ctaImage;
    public ActiveView activeView;
    public TextView titleText;
    public Button ctaButton;
    public AdSessionWrapper adSession;
    public TextView skipTextView;
    /**
     * Set when validation or view binding fails; while set, reportAdResult sends its text as
     * errorReason instead of the skip and auto-close flags.
     */
    public Throwable error;
    public AdResponse adResponse;
    public com.torvitec.monetize.mxads.response.ad.AdDetail adDetail;
    /**
     * Main-looper handler that drives the repeating timer; onDestroy removes all its callbacks so
     * no tick runs after the activity is gone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ProgressBar autoCloseProgress;
    public boolean canSkip;
    public ImageView closeButton;
    public AdListener2 adListener;
    public View.OnClickListener clickListener = new ActivityClickListener(this, 1);
    /**
     * Wall-clock start of display; it stays 0 when onCreate exits early, and reportAdResult then
     * reports a duration of 0.
     */
    public long startTime = 0;
    /**
     * The value -1 tells reportAdResult to compute the duration from startTime instead.
     */
    public long videoDuration = -1;
    public final AdTracker adTracker = AdsComponent.get().createAdTracker();

    /**
     * Posted by updateSkipTimer with a 250 ms delay after each pass.
     */
    public Runnable progressTicker = new androidx.activity.AdScreenTask(this, 29);
    /**
     * Limits the clicked callback and the CTA trackers to the first CTA click; later clicks still
     * reach the measurement session.
     */
    public boolean hasClicked = false;

    @Override
    public void onBackPressed() {
        // Until the timer allows skipping, back only shows a toast; once skippable it counts as a
        // user skip.
        if (canSkip) finishAd(true);
        else
            Toast.makeText(this, R.string.ad_in_progress, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_x_ad);

        // A restored instance older than one hour counts as expired. For example, a start saved 90
        // minutes ago gives 5,400,000 ms, which is above 3,600,000 ms, so the ad finishes with an
        // error. With no saved start the default is the current time, so the difference is about
        // 0.
        boolean isExpired = savedInstanceState != null && System.currentTimeMillis() - savedInstanceState.getLong("key_start_time", System.currentTimeMillis()) > TimeUnit.HOURS.toMillis(1);

        Intent intent = getIntent();
        this.adResponse = (AdResponse) intent.getSerializableExtra("extra_ad_data");
        adListener = AdListenerProvider.INSTANCE.getAdListener();
        if (this.adResponse == null || adResponse.isPayloadEmpty() || adListener == null || isExpired) {
            // The message names the first check that failed, in this order: empty response,
            // missing listener, then expiry.
            error = new RuntimeException(adResponse == null || adResponse.isPayloadEmpty() ? "Ad Response is empty" : adListener == null ? "null ad listener" : isExpired ? "ad is expired" : "Unknown");
            finishAd(false);
            return;
        }
        adDetail = adResponse.payload.adDetail;
        try {
            // Any exception while binding, such as a missing view or a color string that
            // Color.parseColor rejects, ends the ad with that exception as the reported error.
            bindViews();
        } catch (Exception e) {
            this.error = e;
            finishAd(false);
            return;
        }

        // Taken after binding, so the timer and the reported duration count from when the views
        // are ready.
        startTime = System.currentTimeMillis();

        // The ad is skippable at once only when the auto-close bar is hidden (under 5 s) and there
        // is no positive skip delay. For example, autoCloseTime 3 with skipTime 0 shows the close
        // button directly; every other case starts the timer loop.
        if (adDetail.autoCloseTime < 5 && adDetail.skipTime <= 0) {
            canSkip = true;
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            updateSkipTimer();
        }

        String jsUrl;

        // The impression script view is added only if the ad carries a script URL and the root
        // view is a ViewGroup.
        if (adDetail != null && !TextUtils.isEmpty(jsUrl = adDetail.impressionTrackerJS)) {
            View parent = findViewById(R.id.parent_layout);
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).addView(ImpressionScriptFactory.createScriptView(parent.getContext(), jsUrl));
        }

        if (adListener != null) adListener.onAdLoaded();

        adTracker.trackImpressions(adDetail.impressionTrackers, adResponse);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adResponse != null && adResponse.isNativeVideo()) {
        }
        // Reports an auto-close only if nothing was reported earlier, because reportAdResult nulls
        // adListener after its first report; a finishAd call before destroy therefore decides the
        // result.
        if (adListener != null) reportAdResult(false, true, videoDuration);
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity can apply the one-hour expiry check in onCreate.
        outState.putLong("key_start_time", startTime);
    }

    @Override
    public void onGeometryChanged(ActiveView.GeometryChange change) {

    }

    @Override
    public void onCloseRequested() {
        // Close requests from the ad view go through the same skip check as the back key.
        onBackPressed();
    }


    /**
     * skipped true means a user skip; false means an auto-close or an error, so reportAdResult
     * receives the opposite value as its autoclose flag.
     */
    public final void finishAd(boolean skipped) {
        // The skip is sent to the measurement session here, before reportAdResult destroys the
        // session.
        if (adSession != null && skipped) adSession.skip();
        if (adResponse != null && adResponse.isNativeVideo()) {
        }
        reportAdResult(skipped, !skipped, videoDuration);
        finish();
        overridePendingTransition(R.anim.slide_no_change_info, R.anim.slide_up_info);
    }

    /**
     * For native video the stored duration is used as elapsed time; otherwise it is wall-clock
     * time since startTime.
     */
    public final long getElapsedMillis() {
        if (adResponse != null && adResponse.isNativeVideo())
            return videoDuration;
        else return System.currentTimeMillis() - startTime;
    }

   /**
    * Needs adDetail and adResponse set first; a view missing from the layout throws, and onCreate
    * turns that into an error finish.
    */
   public final void bindViews() {
        activeView = findViewById(R.id.container);
        activeView.getGeometryListeners().add(this);

        bodyText = findViewById(R.id.tv_ad_body);
        titleText = findViewById(R.id.tv_title);
        ImageView imageView = findViewById(R.id.iv_icon);
        TextView nativeAdTag = findViewById(R.id.id_mxad_native_ad_tag);
        ctaButton = findViewById(R.id.mxad_btn_cta);
        ViewGroup imageCtaContainer = findViewById(R.id.mxad_image_cta_container);
        ctaImage = findViewById(R.id.mxad_image_cta);
        View imageCtaClose = findViewById(R.id.mxad_image_cta_close);
        skipTextView = findViewById(R.id.tvSkip);
        autoCloseProgress = findViewById(R.id.progress_auto_close_timer);
        closeButton = findViewById(R.id.btn_close);
        detailContainer = findViewById(R.id.detail_container);

        if (!TextUtils.isEmpty(adDetail.body)) {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(TextUtil.sanitize(adDetail.body));
        } else {
            bodyText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adDetail.title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(TextUtil.sanitize(adDetail.title));
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adResponse.getIconUrl())) {
            imageView.setVisibility(View.VISIBLE);
            AdsRegistry.INSTANCE.getImageLoader().load(this, adResponse.getIconUrl(), 0, 0, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        CallToAction cta = adDetail.cta;
        // The image CTA container always starts hidden; only its close view gets a listener here.
        imageCtaContainer.setVisibility(View.GONE);

        if (cta == null || TextUtils.isEmpty(cta.text)) {
            ctaButton.setVisibility(View.GONE);
        } else {
            ctaButton.setText(cta.text);
        }

        // The native ad tag is shown for non-house ads only.
        nativeAdTag.setVisibility(adDetail.houseAd ? View.GONE : View.VISIBLE);

        bodyText.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        ctaButton.setOnClickListener(clickListener);
        ctaImage.setOnClickListener(clickListener);
        imageCtaClose.setOnClickListener(new IndexedClickListener(imageCtaContainer, 2));
        detailContainer.setOnClickListener(clickListener);

        // Each color is applied only if Validator accepts it; the CTA background gets a new
        // rounded drawable so it keeps its corner radius.
        if (adDetail.colors != null) {
            String color;

            if (Validator.isValid(color = adDetail.colors.ctaBackground)) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(getResources().getDimension(R.dimen.btn_cta_corner_radius));
                gd.setColor(Color.parseColor(color));
                ctaButton.setBackground(gd);
            }

            if (Validator.isValid(color = adDetail.colors.ctaText)) {
                ctaButton.setTextColor(Color.parseColor(color));
            }

            if (Validator.isValid(color = adDetail.colors.text)) {
                titleText.setTextColor(Color.parseColor(color));
                bodyText.setTextColor(Color.parseColor(color));
            }
        }

        closeButton.setOnClickListener(new ActivityClickListener(this, 0));

        skipTextView.setOnClickListener(new ActionClickListener(this, 0));

        // Banner ads inflate a cover image into activeView. Other non-video ads of type html get a
        // web view and hide the text details. Native video and any other type add nothing here.
        if ("banner".equalsIgnoreCase(adDetail.type)) {
            View bannerView = LayoutInflater.from(this).inflate(R.layout.interstitial_banner, activeView);
            ImageView coverImage = bannerView.findViewById(R.id.cover_image);
            AdsRegistry.INSTANCE.getImageLoader().load(this, adResponse.getBannerImageUrl(), 0, 0, coverImage);
            coverImage.setOnClickListener(new ActionClickListener(this, 1));
        } else if (!adResponse.isNativeVideo()) {
            if ("html".equalsIgnoreCase(adDetail.type)) {
                View htmlView = LayoutInflater.from(MXAdActivity.this).inflate(R.layout.interstitial_html, activeView);
                findViewById(R.id.detail_container).setVisibility(View.GONE);
                WebView webView = htmlView.findViewById(R.id.web_view);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBlockNetworkImage(false);
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setSupportZoom(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setBuiltInZoomControls(true);
                webView.setWebChromeClient(new AdWebChromeClient(this));
                webView.setWebViewClient(new AdWebViewClient(MXAdActivity.this, htmlView, webView));

                String htmlAdUrl = adResponse.getHtmlAdUrl();

                String htmlContent = adDetail.htmlAdContent;
                // Inline HTML takes priority over the URL, and a script from ScriptHolder is
                // injected into it when one exists; nothing loads if both are null.
                if (htmlContent != null) {
                    String script = ScriptHolder.getScript();
                    if (script != null)
                        htmlContent = ScriptInjector.injectScriptContentIntoHtml(script, htmlContent);
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                } else if (htmlAdUrl != null) {
                    webView.loadUrl(htmlAdUrl);
                }
            }
        }
    }

    public final void onCtaClicked(CallToAction cta) {
        if (!hasClicked) {
            if (adListener != null) adListener.onAdClicked();
            adTracker.trackImpressions(cta.trackers, adResponse);
        }
        hasClicked = true;
        if (adSession != null) adSession.click();
    }

    /**
     * Builds one map: errorReason when an error exists, otherwise userSkipped and autoClose;
     * videoDuration is always added. Example: videoDuration -1, startTime 1000 and now 8000 give
     * 7000, while startTime 0 gives 0.
     */
    public final void reportAdResult(boolean userSkipped, boolean autoclosed, long videoDuration) {
        if (adListener != null) {
            HashMap<String, Object> map = new HashMap<>();
            if (this.error != null)
                map.put("errorReason", TextUtil.sanitize(this.error.toString()));
            else {
                map.put("userSkipped", userSkipped);
                map.put("autoClose", autoclosed);
            }
            map.put("videoDuration", videoDuration == -1 ? (startTime == 0 ? 0 : System.currentTimeMillis() - startTime) : videoDuration);
            adListener.onAdReported(map);
            // With the listener cleared, later calls send nothing, so finishAd followed by
            // onDestroy produces a single report.
            adListener = null;
        }
        // The shared provider is reset on every call, even when no listener was left.
        AdListenerProvider.INSTANCE.setAdListener(new AdListenerHolder(null));
        if (adSession != null) {
            adSession.destroy();
            adSession = null;
        }
    }

    public final void startCtaFlow() {
        CallToAction cta = adDetail.cta;

        // A click does nothing without a listener, a CTA and a CTA URL.
        if (adListener != null && cta != null && !TextUtils.isEmpty(cta.url)) {
            String clickUrl = adTracker.buildClickUrl(cta.url, adResponse);
            AdReporter.instance().reportClick(this, clickUrl, TextUtil.buildExtras(adResponse));
            onCtaClicked(cta);
        }

    }

    /**
     * Returns once reportAdResult has cleared the listener, which also stops the 250 ms reposting.
     */
    public final void updateSkipTimer() {
        if (adListener == null) return;

        int elapsedSeconds = (int) (getElapsedMillis() / 1000);
        int skipTime = adDetail.skipTime;
        // With skipTime 5 and 3 s elapsed, the text shows 2 seconds left and skipping stays off;
        // from 5 s on it shows the skip label.
        if (skipTime > 0) {
            skipTextView.setVisibility(View.VISIBLE);
            if (elapsedSeconds < skipTime) {
                canSkip = false;
                skipTextView.setText(String.format(Locale.ENGLISH, getString(R.string.placeholder_skip_ad), skipTime - elapsedSeconds));
            } else {
                canSkip = true;
                skipTextView.setText(R.string.skip_ad);
            }

        } else {
            // A negative skipTime hides the text without enabling skip.
            if (skipTime == 0) canSkip = true;
            skipTextView.setVisibility(View.GONE);
        }

        int autoClose = adDetail.autoCloseTime;
        if (autoClose >= 5) {
            autoCloseProgress.setVisibility(View.VISIBLE);
            if (elapsedSeconds < autoClose) {
                // Progress is elapsed ms divided by autoClose times 10, which is a percentage of
                // the auto-close time. For example, autoClose 10 at 4,000 ms gives 40; reaching
                // the limit finishes the ad as an auto-close.
                autoCloseProgress.setProgress((int) (getElapsedMillis() / (autoClose * 10.0)));
            } else finishAd(false);
        } else {
            autoCloseProgress.setVisibility(View.GONE);
        }
        // Posts again on every pass, even right after finishAd; the listener check at the top ends
        // the loop on the next tick.
        handler.postDelayed(progressTicker, 250);
    }

}
