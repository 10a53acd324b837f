/*
 * Forwards a camera preview frame to a handler as messageId, with the preview width and height as
 * arg1 and arg2 and the frame bytes as obj. This matches the layout DecodeHandler reads. Each
 * frame is sent once: the handler is cleared after sending, so it must be set again for the next
 * frame.
 */
package app.camera.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class CameraPreviewCallback implements Camera.PreviewCallback {

    public static final String TAG = CameraPreviewCallback.class.getSimpleName();

    public final CameraConfig cameraConfig;
    public Handler handler;
    public int messageId;

    public CameraPreviewCallback(CameraConfig config) {
        this.cameraConfig = config;
    }

    /**
     * Called when the camera has a new preview frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point point = cameraConfig.previewSize;
        // Copied to a local so the check and the send use the same handler.
        Handler theHandler = handler;

        if (point != null && theHandler != null) {
            Message message = theHandler.obtainMessage(messageId, point.x, point.y, data);
            message.sendToTarget();
            // Clearing the handler means later frames are only logged until a new handler is
            // assigned.
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }

}
