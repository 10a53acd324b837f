package adinfo;

import java.io.Serializable;

/**
 * Stand-in for the ad library's viewability tracker of an ad (not served), which the ad's JSON
 * may carry.
 */
public class ViewabilityTracker implements Serializable {
}
