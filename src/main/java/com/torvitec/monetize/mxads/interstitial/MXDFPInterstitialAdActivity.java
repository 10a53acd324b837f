/*
 * Shows a full-screen video interstitial for a native in-app ad handed over through the static
 * pendingAd. onCreate builds and attaches the controller's ad view when it has none yet, and
 * relabels the CTA when the advertised package is installed. It then marks the controller as
 * interstitial and reads the skip and progress durations from its playback info. updateSkipTimer
 * and timerTick repaint the skip text and progress every 250 ms on the main handler, and canSkip
 * decides whether back closes the ad. onDestroy releases the controller views, sends one tracking
 * event when videoStarted was false and tracking is enabled, and clears pendingAd.
 */
package com.torvitec.monetize.mxads.interstitial;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tasks.TickTask;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.torvitec.monetize.mxads.inappvideo.DFPNativeInAppVideo.InAppVideoController;
import com.torvitec.monetize.v2.nativead.internal.AdmobNativeAd;
import com.torvitec.monetize.v2.nativead.internal.NativeAdInfo;
import com.torvonex.videoplayer.share.R;

import inapp.InAppAdHandle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import nb.NativeAdExtras;

import events.TrackingEvents;

import listeners.IndexedClickListener;

import provider.InAppAdProvider;

import clicks.ClickListener;

import ads.AdsRegistry;
import ads.InterstitialListener;

public class MXDFPInterstitialAdActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Must be set before launch; onCreate finishes at once without it and onDestroy clears it, so
     * each value serves one display.
     */
    public static InAppAdHandle pendingAd;
    public View adContainer;
    public ImageView playButton;
    public TextView skipTextView;
    public ProgressBar timerProgress;
    public ImageView closeButton;
    public boolean canSkip;
    public long startTime;
    /**
     * Defaults until onCreate reads the playback info; 2 is also the threshold for showing the
     * progress bar.
     */
    public int progressDurationSeconds = 2;
    public int skipAfterSeconds = 0;
    /**
     * Returned as elapsed time whenever the controller has a video controller.
     */
    public long playbackTimeMs = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timerTick = new TickTask(this, 5);

    @Override
    public void onBackPressed() {
        if (canSkip)
            closeAd();
        else
            Toast.makeText(this, R.string.ad_in_progress, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a pending ad there is nothing to show, so no layout is set.
        if (pendingAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mx_dfp_interstitial_ad);
        adContainer = findViewById(R.id.mx_ad_ad_video_container);
        playButton = findViewById(R.id.iv_large_play);
        playButton.setImageResource(AdsRegistry.INSTANCE.getPlaceholderImage());
        skipTextView = findViewById(R.id.tvSkip);
        timerProgress = findViewById(R.id.progress_auto_close_timer);
        closeButton = findViewById(R.id.btn_close);

        // pendingAd is cast directly, so it must be an InAppVideoController or the cast throws.
        InAppVideoController controller = (InAppVideoController) pendingAd;
        View container = adContainer;
        // The ad view is built once per controller; a controller that already has an adView skips
        // inflation and video callback setup.
        if (controller.adView == null && container instanceof ViewGroup) {
            AdmobNativeAd nativeAd = controller.nativeAd;
            nativeAd.adInfo = controller.adInfo;
            controller.adView = nativeAd.inflateAdView((ViewGroup) container, true, R.layout.dfb_native_in_app_ad);
            MediaContent content = controller.nativeAd.mediaContent;
            controller.mediaContent = content;
            VideoController videoController;
            if (content != null) {
                videoController = content.getVideoController();
            } else {
                videoController = null;
            }
            controller.videoController = videoController;
            if (videoController != null) {
                videoController.setVideoLifecycleCallbacks(controller);
                View overlay = controller.adView.findViewById(R.id.overlay);
                if (overlay != null) {
                    overlay.setOnClickListener(new ClickListener(controller, 6));
                }
            }
        }
        // switch the CTA to "open" when the advertised app is already installed
        try {
            String packageName = NativeAdExtras.getPackageName(controller.nativeAd);
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager packageManager = controller.nativeAd.context.getPackageManager();
                boolean installed = false;
                try {
                    // The enabled flag of the ApplicationInfo counts as installed; a missing
                    // package leaves installed false.
                    installed = packageManager.getApplicationInfo(packageName, 0).enabled;
                } catch (PackageManager.NameNotFoundException ignored) {}
                if (installed) {
                    TextView ctaText = controller.adView.findViewById(R.id.mxad_btn_cta);
                    if (ctaText != null) {
                        ctaText.setText(R.string.ad_app_install_state_open);
                    }
                }
            }
        } catch (Exception ignored) {}
        controller.container = container;
        FrameLayout ctaContainer = container.findViewById(R.id.id_mxad_native_btn_container);
        if (ctaContainer != null) {
            ctaContainer.setMinimumHeight((int) container.getResources().getDimension(R.dimen.cta_btn_height_margin));
            // Kept invisible but at its minimum height, so it still takes its space in the layout.
            ctaContainer.setVisibility(View.INVISIBLE);
        }
        controller.videoContainer = container.findViewById(R.id.mx_ad_ad_video_container);
        controller.bindContainer(container);
        View adView = controller.adView;
        // The ad view is removed from any earlier parent before it is added, because an Android
        // view can have only one parent; an AdManagerAdView gets centered wrap-content params.
        if (adView != null && controller.videoContainer != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.adView.getParent()).removeView(controller.adView);
            }
            View attachedView = controller.adView;
            if (attachedView instanceof AdManagerAdView) {
                controller.videoContainer.addView(attachedView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                controller.videoContainer.addView(attachedView);
            }
        }

        InAppVideoController boundController = (InAppVideoController) pendingAd;
        boundController.prepareViews();
        boundController.bindContainer(adContainer);
        Object ad = boundController.adInfo.ad;
        // throws whenever a package name is present; the exception is swallowed
        try {
            if (!TextUtils.isEmpty(NativeAdExtras.getPackageName(ad))) {
                Objects.requireNonNull(boundController.nativeAd);
                throw null;
            }
        } catch (Exception ignored) {}

        if (pendingAd instanceof InAppAdProvider) {
            InAppVideoController providedController = (InAppVideoController) ((InAppAdProvider) pendingAd).getController();
            // Playback does not start automatically, and the controller keeps a reference back to
            // this activity.
            providedController.autoPlay = false;
            providedController.isInterstitial = true;
            providedController.interstitialActivity = this;
        }

        skipTextView.setOnClickListener(new IndexedClickListener(this , 3));

        // Both values are cut to whole seconds by the int cast.
        skipAfterSeconds = (int) ((InAppVideoController) pendingAd).buildPlaybackInfo().skipAfterSeconds;
        progressDurationSeconds = (int) ((InAppVideoController) pendingAd).buildPlaybackInfo().progressDurationSeconds;

        startTime = System.currentTimeMillis();

        // The ad is skippable at once only with a progress time under 2 s and no positive skip
        // delay; every other case starts the timer loop.
        if (progressDurationSeconds < 2 && skipAfterSeconds <= 0) {
            canSkip = true;
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            updateSkipTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingAd != null) {
            InAppVideoController controller = (InAppVideoController) pendingAd;
            controller.releaseViews();
            // Setting videoStarted before sending means the event goes out at most once for this
            // controller.
            if (!controller.videoStarted) {
                NativeAdInfo adInfo = controller.adInfo;
                if (adInfo != null && adInfo.trackingEnabled) {
                    controller.videoStarted = true;
                    VideoController videoController = controller.videoController;
                    boolean userSkipped = false;
                    // 3: playback has ended
                    if (videoController != null && videoController.getPlaybackState() != 3) {
                        userSkipped = true;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    // Duration is always sent as 0 here; autoClose is the opposite of userSkipped,
                    // so a video still playing counts as skipped, and a null video controller
                    // counts as auto-closed.
                    map.put("videoDuration", 0L);
                    map.put("userSkipped", userSkipped);
                    map.put("autoClose", !userSkipped);
                    TrackingEvents.send(8, TrackingEvents.buildParams(controller.adInfo, null, map));
                }
            }
            // Cleared so that the next launch needs a new pending ad.
            pendingAd = null;
        }
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }

    public final void closeAd() {
        finish();
       overridePendingTransition(R.anim.slide_no_change_info, R.anim.slide_up_info);
    }

    public final long getElapsedMillis() {
        // Uses playbackTimeMs whenever a video controller exists; otherwise wall-clock time since
        // startTime.
        if (pendingAd != null && ((InAppVideoController) pendingAd).videoController != null)
            return playbackTimeMs;
        else return System.currentTimeMillis() - startTime;
    }

    public final void updateSkipTimer() {
        int elapsedSeconds = (int) (getElapsedMillis() / 1000);
        // With skipAfterSeconds 5 and 2 s elapsed, the text shows 3 seconds left.
        if (skipAfterSeconds > 0) {
            skipTextView.setVisibility(View.VISIBLE);
            if (elapsedSeconds < skipAfterSeconds) {
                canSkip = false;
                skipTextView.setText(String.format(Locale.ENGLISH, getString(R.string.placeholder_skip_ad), skipAfterSeconds - elapsedSeconds));
            } else {
                canSkip = true;
                skipTextView.setText(R.string.skip_ad);
            }

        } else {
            // A negative value hides the text without enabling skip.
            if (skipAfterSeconds == 0) canSkip = true;
            skipTextView.setVisibility(View.GONE);
        }
        if (progressDurationSeconds >= 2) {
            timerProgress.setVisibility(View.VISIBLE);
            if (elapsedSeconds < progressDurationSeconds) {
                // With progressDurationSeconds 10 and 4,000 ms elapsed the progress is 40, a
                // percentage of the progress time; reaching the limit closes the ad.
                timerProgress.setProgress((int) (getElapsedMillis() / (progressDurationSeconds * 10.0)));
            } else closeAd();
        } else {
            timerProgress.setVisibility(View.GONE);
        }
        // There is no early exit here, so the loop keeps posting until onDestroy removes all
        // callbacks.
        handler.postDelayed(timerTick, 250);
    }

}
