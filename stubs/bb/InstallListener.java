package bb;

/**
 * Stand-in for the ad library's install state listener (not served): hears the install state
 * (0 to 3) of the package an ad advertises.
 */
public interface InstallListener {
    void updateCtaText(String packageName, int state);
}
