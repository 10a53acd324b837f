/*
 * Opens the device camera once and keeps it, points its preview at the given surface, and stores
 * the driver's preview size in the shared config. Calls go in order: openDriver, then
 * startPreview, then requestPreviewFrame for each frame wanted. Every method is synchronized on
 * the instance, so calls from the main and decode threads run one at a time. The framing square is
 * worked out once from the screen size and cached. Its preview-frame copy also needs the preview
 * size, so it stays null until openDriver has run.
 */
package app.video.transfer.core.ui.scanner.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.camera.preview.CameraConfig;
import app.camera.preview.CameraPreviewCallback;

import java.io.IOException;

/**
 * Opens the camera, shows its preview on the scan screen's surface and hands single preview frames
 * to a handler on request.
 */
public final class CameraManager {
    public final Context context;
    /**
     * Shared with previewCallback: openDriver writes previewSize here, and getFramingRectInPreview
     * reads it.
     */
    public final CameraConfig config = new CameraConfig();
    /**
     * One callback object serves every frame request; each request overwrites its handler and
     * messageId.
     */
    public final CameraPreviewCallback previewCallback = new CameraPreviewCallback(config);
    public Camera camera;
    public boolean previewing;
    /**
     * Cached after the first computation; closeDriver clears both, so the next open works them out
     * again.
     */
    public Rect framingRect;
    public Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // An already open camera is reused, and only the preview surface is attached again.
        if (theCamera == null) {
            // Camera.open() returns null when the device has no back-facing camera; that case
            // becomes an IOException.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        // May throw IOException, which propagates; the camera is already stored in the field and
        // stays open.
        theCamera.setPreviewDisplay(holder);
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        config.previewSize = new Point(size.width, size.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // After release the Camera object can no longer be used, so the field is cleared and
            // isOpen turns false.
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        // The guard makes a repeated start, or a start before openDriver, do nothing.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Drops the handler of any pending request, so a later request must supply a handler
            // again.
            previewCallback.handler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as the message what, with the frame's width and
     * height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.messageId = what;
            // A one-shot callback fires for the next frame only, so each further frame needs
            // another request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The square on screen where the code is to be held: five eighths of the shorter side,
     * centred.
     */
    public synchronized Rect getFramingRect() {
        // Stays null while no camera is open, and is computed only on the first call after one
        // opens.
        if (framingRect == null && camera != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Worked example on a 1080 by 1920 screen: side = 1080 * 5 / 8 = 675, left = (1080 -
            // 675) / 2 = 202, top = (1920 - 675) / 2 = 622, giving the rect 202, 622, 877, 1297.
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing square in preview-frame coordinates.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point preview = config.previewSize;
            // Nothing is cached here, so a later call tries again once the camera and preview size
            // exist.
            if (frame == null || preview == null) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Each edge is scaled on its own axis by preview size over screen size, and integer
            // division truncates. For example, with a 1920 by 1080 preview and the rect above,
            // left = 202 * 1920 / 1080 = 359 and top = 622 * 1080 / 1920 = 349.
            framingRectInPreview = new Rect(frame.left * preview.x / metrics.widthPixels,
                    frame.top * preview.y / metrics.heightPixels,
                    frame.right * preview.x / metrics.widthPixels,
                    frame.bottom * preview.y / metrics.heightPixels);
        }
        return framingRectInPreview;
    }
}
