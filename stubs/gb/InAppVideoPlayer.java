package gb;

import wa.VideoAdCallback;

/**
 * Stand-in for the ad library's in-app video player (not served): hands out the callback that
 * hears the video.
 */
public interface InAppVideoPlayer {
    VideoAdCallback getCallback();
}
