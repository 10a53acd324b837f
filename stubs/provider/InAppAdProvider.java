package provider;

/**
 * Stand-in for the ad library's in-app ad provider (not served): an ad handle that gives the
 * controller of its video.
 */
public interface InAppAdProvider {
    Object getController();
}
