package listeners;

import android.view.View;

import com.torvitec.monetize.mxads.inappvideo.DFPNativeInAppVideo.InAppVideoController;
import com.torvitec.monetize.mxads.interstitial.MXAdActivity;
import com.torvitec.monetize.mxads.interstitial.MXDFPInterstitialAdActivity;

/**
 * The ad screens' taps, one case each: 0, the house ad's close and skip (once it can be skipped);
 * 1, its ad and call to action; 2 and 5, the image call to action's close, which hides it; 3,
 * the video interstitial's skip (once it can be skipped); 6, the video, which plays or pauses.
 */
public class IndexedClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;

    public IndexedClickListener(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                MXAdActivity ad = (MXAdActivity) owner;
                if (ad.canSkip) ad.finishAd(true);
                break;
            case 1:
                ((MXAdActivity) owner).startCtaFlow();
                break;
            case 2:
            case 5:
                ((View) owner).setVisibility(View.GONE);
                break;
            case 3:
                MXDFPInterstitialAdActivity video = (MXDFPInterstitialAdActivity) owner;
                if (video.canSkip) video.closeAd();
                break;
            case 6:
                InAppVideoController controller = (InAppVideoController) owner;
                if (controller.lastPlaybackAction == 1) controller.pauseVideo();
                else controller.playVideo();
                break;
            default:
                break;
        }
    }
}
