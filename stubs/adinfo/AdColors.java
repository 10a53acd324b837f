package adinfo;

import java.io.Serializable;

/**
 * Stand-in for the ad library's colours of an ad (not served), as the ad's JSON gives them.
 */
public class AdColors implements Serializable {
    public String ctaBackground;
    public String ctaText;
    public String text;
}
