package config;

/**
 * The app's remote config as last cached; none until one is cached. LeadGenManager falls back to
 * its advertising id.
 */
public class CachedConfig {
    public static CachedConfig instance;

    public String advertisingId;
}
