package androidx.activity;

import com.torvitec.monetize.mxads.inappvideo.DFPNativeInAppVideo.InAppVideoController;
import com.torvitec.monetize.mxads.interstitial.MXAdActivity;
import com.torvitec.monetize.mxads.interstitial.MXDFPInterstitialAdActivity;

/**
 * The ad screens' timed tasks, one case each: 5, the video interstitial's tick; 28, the video
 * controller's check while it plays; 29, the house ad's tick.
 */
public class AdScreenTask implements Runnable {
    public final Object owner;
    public final int index;

    public AdScreenTask(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 5:
                ((MXDFPInterstitialAdActivity) owner).updateSkipTimer();
                break;
            case 28:
                // while the video plays: its progress reaches the screen, and the check runs
                // every 250 ms until it reports the end or a pause
                InAppVideoController controller = (InAppVideoController) owner;
                controller.updateProgress();
                if (!controller.checkPlayback()) controller.mainHandler.postDelayed(this, 250L);
                break;
            case 29:
                ((MXAdActivity) owner).updateSkipTimer();
                break;
            default:
                break;
        }
    }
}
