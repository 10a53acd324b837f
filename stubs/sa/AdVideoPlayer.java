package sa;

/**
 * Stand-in for the ad library's ad video player type (not served).
 */
public interface AdVideoPlayer {
}
