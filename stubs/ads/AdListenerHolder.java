package ads;

/**
 * Stand-in for the ad library's holder of the house ad's listener (not served); it may hold none.
 */
public class AdListenerHolder {
    public final AdListener2 listener;

    public AdListenerHolder(AdListener2 listener) {
        this.listener = listener;
    }
}
