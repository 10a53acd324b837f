package adinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the ad library's call to action of an ad (not served), as the ad's JSON gives it:
 * the button's text, the URL it opens and the trackers its first click fires.
 */
public class CallToAction implements Serializable {
    public String text;
    public String url;
    public List<String> trackers;
}
