package ads;

/**
 * Stand-in for the ad library's hand-off of the house ad's listener (not served): the code that
 * starts a house ad sets a holder here, and the ad screen takes its listener.
 */
public final class AdListenerProvider {
    public static final AdListenerProvider INSTANCE = new AdListenerProvider();

    private AdListenerHolder holder;

    public AdListener2 getAdListener() {
        return holder == null ? null : holder.listener;
    }

    public void setAdListener(AdListenerHolder holder) {
        this.holder = holder;
    }
}
