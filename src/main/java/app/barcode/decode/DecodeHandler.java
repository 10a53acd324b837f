/*
 * Decodes camera preview frames on the decode thread's looper and reports each outcome to the
 * activity's capture handler. Message code 1 carries a frame, with the bytes in obj, the width in
 * arg1 and the height in arg2. It is read with a barcode reader built from the requested formats.
 * A found barcode is sent back as code 1 carrying the result, and a miss as code 0. Code 2 stops
 * the handler: it releases the reader and quits this thread's looper, and every message after that
 * is ignored.
 */
package app.barcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeReader;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

import app.video.transfer.core.ui.scanner.barcode.capture.ScanResultHandler;

import java.util.Collection;

public final class DecodeHandler extends Handler {

    public static final String TAG = DecodeHandler.class.getSimpleName();


    public final CaptureActivity captureActivity;

    public BarcodeReader barcodeReader;

    public boolean running = true;

    public DecodeHandler(CaptureActivity activity, Collection<BarcodeFormat> formats) {
        // The array is sized to the collection, so toArray fills it in place.
        BarcodeFormat[] formatArray = new BarcodeFormat[formats.size()];
        formats.toArray(formatArray);

        barcodeReader = new BarcodeReader(formatArray);
        this.captureActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // After a stop message, frames still queued are dropped here.
        if (!running) {
            return;
        }
        switch (message.what) {
            case 1:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case 2:
                running = false;
                if (barcodeReader != null) {
                    barcodeReader.release();
                    barcodeReader = null;
                }
                // myLooper is the decode thread's looper, so quitting it makes its loop return and
                // ends that thread's run.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decodes a preview frame and reports the result to the capture handler.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();

        // Returns null when no barcode of the configured formats is found in the frame.
        BarcodeReader.Result rawResult = barcodeReader.readBarcode(data, width, height);

        // The capture handler is read once, so the null check and the send use the same instance.
        ScanResultHandler theScanResultHandler = captureActivity.captureHandler;
        if (rawResult != null) {
            // The reader is released after the first successful read and the field is cleared, so
            // the stop path's null check skips a second release.
            barcodeReader.release();
            barcodeReader = null;

            long end = System.currentTimeMillis();
            Log.d(TAG, "scan successfully： " + (end - start) + " ms");

            if (theScanResultHandler != null) {
                // Code 1 with the raw result as obj tells the capture handler that decoding
                // succeeded.
                Message message = Message.obtain(theScanResultHandler, 1, rawResult);
                message.sendToTarget();
            }
        } else {
            long end = System.currentTimeMillis();
            Log.d(TAG, "scan failed： " + (end - start) + " ms");

            if (theScanResultHandler != null) {
                // Code 0 carries no payload and reports only that this frame held no barcode.
                Message message = Message.obtain(theScanResultHandler, 0);
                message.sendToTarget();
            }
        }
    }

}
