/*
 * Extends AdmobNativeAd to show a cached native ad as an in-app video on
 * MXDFPInterstitialAdActivity. bindNativeAd keeps the ad's media content only when it allows
 * custom controls, and can swap the action button for an image call to action built from the icon.
 * show takes a cached ad, wraps it in an InAppVideoController that is kept until resetEventTracker
 * drops it, puts the controller in the activity's pendingAd slot and starts the activity in a new
 * task. The controller then plays and pauses the video, checks the playback state on the main
 * thread, and updates the activity's play button and progress as well as the ad's call-to-action
 * text.
 */
package com.torvitec.monetize.mxads.inappvideo;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.AdScreenTask;

import bb.InstallListener;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torvitec.monetize.mxads.interstitial.MXDFPInterstitialAdActivity;
import com.torvitec.monetize.v2.nativead.internal.AdmobNativeAd;
import com.torvitec.monetize.v2.nativead.internal.NativeAdHolder;
import com.torvitec.monetize.v2.nativead.internal.NativeAdInfo;
import com.torvonex.videoplayer.share.R;

import java.util.concurrent.TimeUnit;

import gb.InAppVideoAd;
import gb.InAppVideoPlayer;

import la.SortType;

import nb.NativeAdExtras;

import ads.InterstitialListener;

import inapp.InAppAdHandle;

import provider.InAppAdProvider;

import ub.EventTracker;

import v9.ClickListener;

import wa.VideoAdCallback;

public class DFPNativeInAppVideo extends AdmobNativeAd implements InAppVideoAd {
    public MediaContent mediaContent;
    public InAppVideoController videoController;
    public static final int DEFAULT_INDEX = 0;

    protected DFPNativeInAppVideo() {
        super(null, null, null, DEFAULT_INDEX, null, null);
    }

    @Override
    public NativeAdView asNativeAdView(View view) {
        return view.findViewById(R.id.gview);
    }

    @Override
    public void resetEventTracker() {
        // Dropping the controller makes the next show() build a new one from a freshly taken
        // cached ad.
        analytics = new EventTracker();
        videoController = null;
    }

    @Override
    public void bindNativeAd(NativeAd nativeAd, View adView) {
        ImageView iconView = adView.findViewById(R.id.native_ad_icon);
        if (iconView != null) {
            iconView.setVisibility(nativeAd.getIcon() != null? View.VISIBLE: View.GONE);
        }
        // Reset first so that content from an earlier ad does not stay behind when the new ad's
        // video lacks custom controls.
        mediaContent = null;
        if (nativeAd.getMediaContent() != null &&
                nativeAd.getMediaContent().getVideoController() != null &&
                nativeAd.getMediaContent().getVideoController().isCustomControlsEnabled()) {
            mediaContent = nativeAd.getMediaContent();
        }
        super.bindNativeAd(nativeAd, adView);
        // Only the exact extra "1" switches to the image call to action. If the ad has no icon,
        // the layout is left as it is; an exception partway through leaves the views partly
        // switched.
        if ("1".equals(NativeAdExtras.getExtras(nativeAd).get("isImageCta"))) {
            ImageView imageCtaView = adView.findViewById(R.id.mxad_image_cta);
            if (imageCtaView != null) {
                try {
                    if (nativeAd.getIcon() != null) {
                        View imageView = adView.findViewById(R.id.mxad_image_cta_container);
                        View close = adView.findViewById(R.id.mxad_image_cta_close);
                        adView.findViewById(R.id.native_ad_action_button).setVisibility(View.GONE);
                        adView.findViewById(R.id.native_ad_icon).setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        close.setOnClickListener(new ClickListener(imageView, 5));
                        imageCtaView.setImageDrawable(nativeAd.getIcon().getDrawable());

                        NativeAdView nativeAdView = adView.findViewById(R.id.gview);
                        // Registers the image as the icon asset, so the NativeAdView treats taps
                        // on it as taps on the ad's icon.
                        nativeAdView.setIconView(imageCtaView);
                    }
                } catch (Exception ignored) { }
            }
        } else {
            // Without the flag, the image call-to-action block is hidden.
            adView.findViewById(R.id.mxad_image_cta_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        try {
            InAppVideoController controller = null;
            // If the ad is not loaded, the activity still starts, but its pendingAd slot is set to
            // null.
            if (isLoaded()) {
                if (videoController == null) {
                    NativeAdHolder ad = findCachedAd();
                    if (ad != null) {
                        // The cached ad is taken out of the cache, so it is not reused elsewhere,
                        // and the controller keeps it across later show() calls.
                        removeFromCache(ad);
                        videoController = new InAppVideoController(this, ad);
                    }
                }
                controller = videoController;
            }
            MXDFPInterstitialAdActivity.pendingAd = controller;
            Intent intent = new Intent(context, MXDFPInterstitialAdActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            SortType.Companion companion = SortType.Companion;
        }
    }

    @Override
    public boolean shouldMuteVideo() {
        return false;
    }

    @Override
    public String getType() {
        return null;
    }

    /**
     * Serves as player, callback and provider at once, so the screen that receives it from
     * pendingAd gets everything it needs from this single object.
     */
    public static class InAppVideoController extends VideoController.VideoLifecycleCallbacks
            implements InAppVideoPlayer, sa.AdVideoPlayer, VideoAdCallback, InstallListener, InAppAdHandle, InAppAdProvider {

        /**
         * Cast to MXDFPInterstitialAdActivity in checkPlayback, setCoverVisible and
         * updateProgress, so any value set here must be of that type.
         */
        public InterstitialListener interstitialActivity;
        public NativeAdHolder nativeAdData;
        /**
         * Remembers the last value applied by setCoverVisible, so the play button is touched only
         * when that value changes.
         */
        public boolean coverHidden;
        public View imageCtaView;
        public ViewGroup adContainer;
        public View nativeView;
        public DFPNativeInAppVideo nativeAd;
        public final Handler mainHandler;
        public VideoController videoController;
        public MediaContent mediaContent;
        public boolean autoPlay = true;
        public boolean isInterstitial = false;
        public boolean videoStarted = false;
        /**
         * 0 before any action, 1 after playVideo, 2 after pauseVideo; checkPlayback compares it
         * with the playback state.
         */
        public int lastPlaybackAction = 0;
        /**
         * The ad's view, inflated once and kept across shows; the screen's ad container, and the
         * frame in it that the view shows in.
         */
        public View adView;
        public NativeAdInfo adInfo;
        public View container;
        public ViewGroup videoContainer;

        /**
         * Posted 250 ms after each playVideo and removed by pauseVideo.
         */
        public final Runnable playbackCheckTask = new AdScreenTask(this, 28);

        /**
         * Polls with a growing delay until checkPlayback returns true or about 500 ms have been
         * counted. Trace: the runs count 50, 50, 100, 150 and 200 ms, and the fifth run reaches
         * 550 and stops; the counters then reset, so a later post starts over.
         */
        public final Runnable playbackPollTask = new Runnable() {
            public long iter = 0;
            public long elapsedTime = 0;

            @Override
            public void run() {
                long delay = iter > 0? 50 * iter : 50;
                elapsedTime += delay;
                if (checkPlayback() || elapsedTime >= 500) {
                    iter = elapsedTime = 0;
                } else {
                    iter += 1;
                    delay = iter > 0? 50 * iter: 50;
                    mainHandler.removeCallbacks(this);
                    mainHandler.postDelayed(this, delay);
                    // Progress is pushed only on runs that schedule another check.
                    updateProgress();
                }
            }
        };

        public InAppVideoController(DFPNativeInAppVideo nativeAd, NativeAdHolder nativeAdData) {
            this.nativeAd = nativeAd;
            this.nativeAdData = nativeAdData;
            // Bound to the main looper, so the posted tasks always run on the UI thread, whichever
            // thread builds the controller.
            mainHandler = new Handler(Looper.getMainLooper());
            adInfo = new NativeAdInfo(nativeAdData == null ? null : nativeAdData.ad);
        }

        /**
         * Binds the controller to the screen's ad container, in which its ad view now stands.
         */
        public void bindContainer(View container) {
            // A container that is not a ViewGroup leaves adContainer null, so prepareViews finds
            // no call-to-action view. adView must already be set, since nativeView is copied from
            // it.
            adContainer = container instanceof ViewGroup ? (ViewGroup) container : null;
            nativeView = adView;
        }

        /**
         * Hides the ad's details around the video and shows its call to action; the user starts
         * the video with a tap.
         */
        public void prepareViews() {
            hideDetailViews(nativeView);
            View cta = adContainer == null ? null : adContainer.findViewById(R.id.id_mxad_native_btn_container);
            if (cta != null) cta.setVisibility(View.VISIBLE);
        }

        /**
         * The screen closes: the video pauses, which stops its check, and the screen's views are
         * let go.
         */
        public void releaseViews() {
            // Pausing first also removes the pending playbackCheckTask, so it cannot run against
            // views that are cleared next.
            pauseVideo();
            adContainer = null;
            nativeView = null;
            container = null;
            videoContainer = null;
        }

        /**
         * State 3 plays the video when autoPlay is set and closes the interstitial screen when
         * isInterstitial is set. State 1 pauses only if the last action here was not play, because
         * play records the same value 1. Both branches return true and end the polling.
         */
        public final boolean checkPlayback() {
            if (videoController != null &&
                    videoController.getPlaybackState() == 3) {
                if (autoPlay) {
                    playVideo();
                }
                if (isInterstitial && interstitialActivity != null) {
                    ((MXDFPInterstitialAdActivity) interstitialActivity).closeAd();
                }
                return true;
            }
            if (videoController != null &&
                    videoController.getPlaybackState() == 1 &&
                    lastPlaybackAction != videoController.getPlaybackState()) {
                pauseVideo();
                return true;
            }
            return false;
        }

        /**
         * The controller is its own provider: the screen that shows it links itself to it.
         */
        @Override
        public Object getController() {
            return this;
        }

        @Override
        public VideoAdCallback getCallback() {
            return this;
        }

        @Override
        public void onVideoPlay() {
            // Passing true hides the play button.
            setCoverVisible(true);
        }

        /**
         * Reads its extras from nativeAdData, or else from the base ad's current ad, or else from
         * a cached ad. Example: with neither skt nor act set, the result has skip 0, progress 4,
         * duration 0 and landscape true.
         */
        public gb.PlaybackInfo buildPlaybackInfo() {
            NativeAdHolder ad = nativeAdData;
            if (ad == null) {
                ad = nativeAd.currentAd == null ? nativeAd.findCachedAd() : nativeAd.currentAd;
            }
            Object currentAdData = ad == null ? null : ad.ad;
            String cmsVideoId = (String) NativeAdExtras.getExtras(currentAdData).get("cmsVideoId");
            long skipAfterSeconds = NativeAdExtras.getLong(currentAdData, "skt");
            // A reading of ABSENT is treated as unset: skipAfterSeconds falls back to 0 and
            // progressDurationSeconds to 4.
            skipAfterSeconds = skipAfterSeconds == NativeAdExtras.ABSENT? 0 : skipAfterSeconds;
            long progressDurationSeconds = NativeAdExtras.getLong(currentAdData, "act");
            progressDurationSeconds = progressDurationSeconds == NativeAdExtras.ABSENT? 4 : progressDurationSeconds;
            long duration = 0;
            // Duration and orientation are fixed here and do not come from the ad.
            boolean isLandscape = true;
            return new gb.PlaybackInfo(cmsVideoId, skipAfterSeconds, duration, isLandscape, progressDurationSeconds);
        }

        public void playVideo() {
            if (videoController == null) return;
            videoController.play();
            lastPlaybackAction = 1;
            // Cancels any earlier schedule, so only the latest play triggers playbackCheckTask.
            mainHandler.removeCallbacks(playbackCheckTask);
            // Fires on the main thread 250 ms after the latest play.
            mainHandler.postDelayed(playbackCheckTask, 250L);
        }

        public void pauseVideo() {
            if (videoController == null) return;
            videoController.pause();
            // With 2 recorded, a later state-1 reading makes checkPlayback pause again.
            lastPlaybackAction = 2;
            mainHandler.removeCallbacks(playbackCheckTask);
        }

        @Override
        public void updateCtaText(String packageName, int state) {
            NativeAdHolder ad = nativeAdData;
            if (ad == null) return;
            String adPackageName = NativeAdExtras.getPackageName(ad.ad);
            // Acts only when packageName matches the ad's package name, ignoring case. State values
            // outside 0 to 3 are ignored.
            if (TextUtils.isEmpty(adPackageName) || !adPackageName.equalsIgnoreCase(packageName)) {
                return;
            }
            // The button lives in the holder's view holder; each missing link in that chain ends
            // the call quietly.
            NativeAdHolder.ViewHolder viewHolder = ad.viewHolder;
            if (viewHolder == null) return;
            View actionView = viewHolder.view;
            if (actionView == null) return;
            TextView buttonView = actionView.findViewById(R.id.mxad_btn_cta);
            if (buttonView == null) return;
            switch (state) {
                // State 0 leaves the text as it is and only restores clicks.
                case 0:
                    if (actionView instanceof ViewGroup) {
                        nativeAd.restoreClickable((ViewGroup) actionView);
                    }
                    break;
                case 1:
                    buttonView.setText(R.string.ad_app_install_state_open);
                    if (actionView instanceof ViewGroup) {
                        nativeAd.restoreClickable((ViewGroup) actionView);
                    }
                    break;
                case 2:
                    buttonView.setText(R.string.ad_app_install_state_downloading);
                    // Example: state 2 with disableClickWhileDownloading false changes the text
                    // but keeps the view clickable.
                    if (actionView instanceof ViewGroup && ad.disableClickWhileDownloading) {
                        nativeAd.disableClicks((ViewGroup) actionView);
                    }
                    break;
                case 3:
                    buttonView.setText(R.string.ad_app_install_state_downloading_finish);
                    if (actionView instanceof ViewGroup) {
                        nativeAd.restoreClickable((ViewGroup) actionView);
                    }
                    break;
                default:
                    break;
            }
        }

        public void hideDetailViews(View view) {
            if (view == null) return;
            View uiRoot = view.findViewById(R.id.detail_player);
            // INVISIBLE keeps the player area's space in the layout, while the views below are
            // hidden with GONE and take none.
            if (uiRoot != null) {
                uiRoot.setVisibility(View.INVISIBLE);
            }
            hideViewById(view, R.id.creator_tags_layout);
            hideViewById(view, R.id.tv_publisher_name);
            hideViewById(view, R.id.music_ll);
            hideViewById(view, R.id.bg_detail_view);
            View container = view.findViewById(R.id.mx_ad_ad_video_container);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }

        public final void hideViewById(View root, int id) {
            View child = root.findViewById(id);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }

        public final void setCoverVisible(boolean visible) {
            // With no activity linked, coverHidden is not updated either, so a call made after the
            // activity is linked still applies.
            if (interstitialActivity == null) return;
            if (coverHidden != visible) {
                coverHidden = visible;
                ImageView playButton = ((MXDFPInterstitialAdActivity)interstitialActivity).playButton;
                if (playButton != null) {
                    playButton.setVisibility(visible? View.GONE : View.VISIBLE);
                }
            }
        }

        public final void updateProgress() {
            if (isInterstitial && interstitialActivity != null && videoController != null) {
                if (mediaContent != null) {
                    // The current time is cut to whole seconds before the conversion, for example
                    // 3.7 s becomes 3000 ms.
                    long currentTimeMs = TimeUnit.SECONDS.toMillis((long)mediaContent.getCurrentTime());
                    ((MXDFPInterstitialAdActivity) interstitialActivity).playbackTimeMs = currentTimeMs;
                }
            }
        }
    }
}
