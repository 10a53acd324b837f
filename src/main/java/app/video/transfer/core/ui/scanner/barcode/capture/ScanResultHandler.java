package app.video.transfer.core.ui.scanner.barcode.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeReader;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

import app.barcode.decode.DecodeThread;
import app.video.transfer.core.ui.scanner.barcode.camera.CameraManager;

import java.util.Collection;

/**
 * The scan screen's side of decoding: starts the preview and the decode thread, asks for one frame
 * at a time, and hands a decoded code to the activity (what 1); a frame without one (what 0) asks
 * for the next.
 */
public final class ScanResultHandler extends Handler {

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    public final CaptureActivity activity;
    public final DecodeThread decodeThread;
    public final CameraManager cameraManager;
    public State state;

    public ScanResultHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        cameraManager.startPreview();
        state = State.PREVIEW;
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
    }

    /**
     * Decoding waits: what the decode thread still sends is dropped, and no frame is asked for.
     */
    public void pause() {
        state = State.DONE;
    }

    /**
     * Decoding starts again, on a new decode thread: a decoder ends with its first code
     * (DecodeHandler), so the paused one is quit and the activity gets a new handler.
     */
    public void resume() {
        Message.obtain(decodeThread.getHandler(), 2).sendToTarget();
        activity.captureHandler = new ScanResultHandler(activity, activity.decodeFormats, activity.characterSet, cameraManager);
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == 1) {
            state = State.SUCCESS;
            activity.handleDecode((BarcodeReader.Result) message.obj, null, 1f);
        } else if (message.what == 0) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
        }
    }
}
