package omsdk;

/**
 * Stand-in for the ad library's measurement session of an ad (not served): it measures nothing;
 * the ad screen tells it of a skip and a click and ends it.
 */
public class AdSessionWrapper {
    public void skip() {
    }

    public void click() {
    }

    public void destroy() {
    }
}
