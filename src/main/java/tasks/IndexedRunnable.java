package tasks;

import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

/**
 * A task posted for later on a screen; its index says what it does there. 15: the scan screen
 * (a CaptureActivity) scans again, unless it has closed meanwhile.
 */
public class IndexedRunnable implements Runnable {
    public final Object target;
    public final int index;

    public IndexedRunnable(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 15 && ((CaptureActivity) target).captureHandler != null) {
            ((CaptureActivity) target).captureHandler.resume();
        }
    }
}
