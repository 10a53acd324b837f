package metadata;

/**
 * Stand-in for the ad library's ad metadata source (not served), which an AdmobNativeAd is built
 * with.
 */
public interface MetadataProvider {
}
