package com.torvitec.monetize.v2.inappvideo;

import java.io.Serializable;

/**
 * Stand-in for the ad library's carousel ad description (not served), which AdDetail carries.
 */
public class CarouselAdsInfoBean implements Serializable {
}
