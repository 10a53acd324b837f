package app.camera.preview;

import android.graphics.Point;

/**
 * The camera's settings that its preview frames follow: the preview size, set when the camera
 * opens.
 */
public final class CameraConfig {
    public Point previewSize;
}
