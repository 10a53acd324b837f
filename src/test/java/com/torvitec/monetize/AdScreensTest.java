/*
 * Starts each ad screen from an intent, the way the system would, and checks what it shows and
 * when it closes. The house ad and the lead form load a WebView whose last URL the shadow reports.
 * The native interstitial gets its ad from a static pending field, and the video interstitial from
 * the intent its loader starts. Timing comes from idling the main looper's simulated clock, so
 * every countdown advances only through idle(). Reports sent by the house ad collect in order in
 * one list shared by every call of startHouseAd.
 */
package com.torvitec.monetize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.torvitec.monetize.mxads.inappvideo.DFPNativeInAppVideo;
import com.torvitec.monetize.mxads.interstitial.MXAdActivity;
import com.torvitec.monetize.mxads.interstitial.MXDFPInterstitialAdActivity;
import com.torvitec.monetize.mxads.leadgen.LeadGenActivity;
import com.torvitec.monetize.mxads.leadgen.LeadGenBridge;
import com.torvitec.monetize.mxads.response.ad.AdResponse;
import com.torvitec.monetize.v2.nativead.internal.NativeAdHolder;
import com.torvonex.videoplayer.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.AdListener2;
import ads.AdListenerHolder;
import ads.AdListenerProvider;
import jb.NativeInterstitialAd;
import mb.NativeAdRenderer;

/**
 * The ad screens, each started by an intent as the system starts an entry point, with the ad that
 * its caller hands over. The house ad's clock is the main looper's (its package is instrumented).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torvitec.monetize.mxads.interstitial")
public class AdScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every report the house ad listener receives, in arrival order; both ads of one test append
     * here, so the second one's report sits at index 1.
     */
    private final List<Map<String, Object>> reports = new ArrayList<>();

    /**
     * Advances the paused main looper's clock by the given time, running each task that falls due
     * on the way; zero runs only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds the ad response from JSON, splicing the caller's skip or auto-close field into
     * adDetail. It then installs a listener that only records reports and starts the screen with
     * the response as a serializable extra. setup carries the screen through create, start and
     * resume.
     */
    private MXAdActivity startHouseAd(String detail) {
        AdResponse response = new Gson().fromJson("{\"htmlCdnUrl\":\"http://127.0.0.1:8080/ads/\","
                + "\"payload\":{\"adDetail\":{\"type\":\"html\",\"htmlAdUrl\":\"quiz.html\"," + detail + "}}}", AdResponse.class);
        // The listener is set globally before the activity is built, so the screen finds it when
        // it reports.
        AdListenerProvider.INSTANCE.setAdListener(new AdListenerHolder(new AdListener2() {
            public void onAdLoaded() {
            }

            public void onAdClicked() {
            }

            public void onAdReported(Map<String, Object> result) {
                reports.add(result);
            }
        }));
        Intent intent = new Intent(app, MXAdActivity.class).putExtra("extra_ad_data", (Serializable) response);
        return Robolectric.buildActivity(MXAdActivity.class, intent).setup().get();
    }

    @Test
    public void houseAdCountsDownThenReportsSkipOrAutoClose() {
        MXAdActivity ad = startHouseAd("\"skipTime\":3");
        WebView page = ad.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/ads/quiz.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Skip ad in 3", ((TextView) ad.findViewById(R.id.tvSkip)).getText().toString());
        // Back before the skip time is refused with a toast and the screen stays open.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        assertEquals(ad.getString(R.string.ad_in_progress), ShadowToast.getTextOfLatestToast());
        // 3250 ms passes the three-second skip time with room for the last tick, after which back
        // closes the ad and reports it as skipped.
        idle(3250);
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertEquals(true, reports.get(0).get("userSkipped"));

        // With autoCloseTime 5 and no skip, the screen is still open at 4000 ms and closed by 5250
        // ms. The report marks it auto-closed and not skipped.
        ad = startHouseAd("\"autoCloseTime\":5");
        idle(4000);
        assertFalse(ad.isFinishing());
        idle(1250);
        assertTrue(ad.isFinishing());
        assertEquals(true, reports.get(1).get("autoClose"));
        assertEquals(false, reports.get(1).get("userSkipped"));
    }

    @Test
    public void leadFormLoadsItsUrlAndClosesOnSuccess() {
        // The form URL arrives as the lead_gen_url extra and is loaded unchanged, query string
        // included.
        Intent intent = new Intent(app, LeadGenActivity.class).putExtra("lead_gen_url", "http://127.0.0.1:8080/form?ad=7");
        LeadGenActivity form = Robolectric.buildActivity(LeadGenActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) form.findViewById(R.id.web_view));
        assertEquals("http://127.0.0.1:8080/form?ad=7", page.getLastLoadedUrl());

        // With no active network, the turn-on-internet button opens a system settings screen; only
        // the action's prefix is checked.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        form.findViewById(R.id.btn_turn_on_internet).performClick();
        assertTrue(shadowOf(form).getNextStartedActivity().getAction().startsWith("android.settings."));

        ((LeadGenBridge) page.getJavascriptInterface("LeadGenBridge")).onSuccess();
        // The success call above takes effect through the main looper, which idle(0) runs before
        // the form is seen finishing.
        idle(0);
        assertTrue(form.isFinishing());
    }

    @Test
    public void interstitialsGivenNothingClose() {
        // Each screen is started with a bare intent carrying no ad, and each must finish during
        // its own setup.
        for (Class<? extends Activity> screen : Arrays.asList(MxInterstitialAdActivity.class,
                NativeInterstitialAdActivity.class, MXAdActivity.class, MXDFPInterstitialAdActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void nativeInterstitialShowsTheAdUntilClosed() {
        List<String> heard = new ArrayList<>();
        // The ad goes through a static field set before the activity starts, since the intent
        // carries nothing; the renderer's title, body and button text are what the card shows.
        NativeInterstitialAdActivity.pendingAd = new NativeInterstitialAd(
                new NativeAdRenderer("Fresh fruit", "Delivered today", "Order"), new NativeInterstitialAd.Listener() {
            public void onAdOpened(NativeInterstitialAd ad, NativeInterstitialAd source) {
                heard.add("opened");
            }

            public void onAdClosed(NativeInterstitialAd ad, NativeInterstitialAd source) {
                heard.add("closed");
            }
        });
        ActivityController<NativeInterstitialAdActivity> controller = Robolectric.buildActivity(
                NativeInterstitialAdActivity.class, new Intent(app, NativeInterstitialAdActivity.class)).setup();
        NativeInterstitialAdActivity screen = controller.get();
        // The rendered card is the first child of the ad container, and its first child holds the
        // title.
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildAt(0);
        assertEquals("Fresh fruit", ((TextView) card.getChildAt(0)).getText().toString());
        screen.findViewById(R.id.native_ad_close_button).performClick();
        assertTrue(screen.isFinishing());
        // The listener order is checked after destroy, so it covers both callbacks over the
        // screen's whole lifetime.
        controller.destroy();
        assertEquals(Arrays.asList("opened", "closed"), heard);
    }

    @Test
    public void videoInterstitialCountsDownAndClosesAtItsEnd() {
        // An empty anonymous subclass, given the app as its context and one ad loaded by hand in
        // place of a network load.
        DFPNativeInAppVideo video = new DFPNativeInAppVideo() {
        };
        video.context = app;
        Bundle extras = new Bundle();
        // packageName is set to the running app's own package, and with it the call to action
        // shows the open label checked below; skt "3" gives the three-second skip label.
        extras.putString("packageName", app.getPackageName());
        extras.putString("skt", "3");
        extras.putString("act", "0");
        video.loadedAds.add(new NativeAdHolder(new NativeAd("Share files fast", "Install", null, new MediaContent(8), extras)));
        // show() starts the interstitial activity; the test takes that intent from the application
        // shadow and builds the screen from it.
        video.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MXDFPInterstitialAdActivity> controller =
                Robolectric.buildActivity(MXDFPInterstitialAdActivity.class, started).setup();
        MXDFPInterstitialAdActivity screen = controller.get();
        assertEquals("Share files fast", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.ad_app_install_state_open),
                ((TextView) screen.findViewById(R.id.mxad_btn_cta)).getText().toString());
        // the label follows the video's whole seconds, checked and shown every 250 ms: each check
        // waits till half a second past one
        TextView skip = screen.findViewById(R.id.tvSkip);
        View videoView = screen.findViewById(R.id.overlay);
        // Two seconds pass before any tap and the label still shows 3, so the countdown has not
        // moved yet.
        idle(2000);
        assertEquals("Skip ad in 3", skip.getText().toString());
        // The first tap starts play and hides the play button. 1.7 s of play is one whole second,
        // so the label reads 3 minus 1, which is 2.
        videoView.performClick();
        assertEquals(View.GONE, screen.playButton.getVisibility());
        idle(1700);
        assertEquals("Skip ad in 2", skip.getText().toString());
        // Back before the skip time shows the in-progress toast and keeps the screen.
        screen.onBackPressed();
        assertEquals(app.getString(R.string.ad_in_progress), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // This tap stops the countdown, since three seconds later the label still reads 2. The
        // next tap resumes it, and 2 more seconds make 3.7 s of play, past three seconds, so the
        // label drops its number.
        videoView.performClick();
        idle(3000);
        assertEquals("Skip ad in 2", skip.getText().toString());
        videoView.performClick();
        idle(2000);
        assertEquals("Skip ad", skip.getText().toString());
        assertFalse(screen.isFinishing());
        // With the skip label shown the screen still stays open; five more seconds of play later
        // it finishes by itself.
        idle(5000);
        assertTrue(screen.isFinishing());
        controller.destroy();
    }
}
