package wa;

/**
 * Stand-in for the ad library's video ad callback (not served): what hears an ad's video.
 */
public interface VideoAdCallback {
}
