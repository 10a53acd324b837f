/*
 * Runs a looper thread that hosts the DecodeHandler. getHandler blocks on a latch with a count of
 * one until run has created the handler, so callers can only get the handler once it is bound to
 * this thread.
 */
package app.barcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public final CaptureActivity captureActivity;
    public final Collection<BarcodeFormat> formats;
    public final CountDownLatch latch;
    public final String characterSet;

    public Handler handler;

    public DecodeThread(CaptureActivity activity,
                        Collection<BarcodeFormat> formats,
                        String characterSet) {

        captureActivity = activity;
        latch = new CountDownLatch(1);

        this.formats = formats;
        this.characterSet = characterSet;
    }

    public Handler getHandler() {
        try {
            // Waits until run counts down. If the wait is interrupted, the method returns whatever
            // the field holds, which is null if run has not yet set it.
            latch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare must come before the handler is built, because a Handler binds to the looper of
        // the thread that creates it.
        Looper.prepare();
        handler = new DecodeHandler(captureActivity, formats);
        latch.countDown();
        // Blocks until the handler quits this looper on its stop message.
        Looper.loop();
    }

}
