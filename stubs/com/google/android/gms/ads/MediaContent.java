package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' MediaContent (no served version fits the build): a video of a
 * given length in seconds and the controller that plays it (see VideoController).
 */
public class MediaContent {
    private final float durationSeconds;
    private final VideoController videoController = new VideoController(this);

    public MediaContent(float durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public float getDuration() {
        return durationSeconds;
    }

    public float getCurrentTime() {
        return videoController.positionMillis() / 1000f;
    }
}
