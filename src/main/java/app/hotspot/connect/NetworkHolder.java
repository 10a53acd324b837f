package app.hotspot.connect;

/**
 * Android 5.0+ Network 的值持有对象
 * @see android.net.Network
 */
public class NetworkHolder {

    /**
     * Stored as Object, so callers cast to android.net.Network.
     */
    public Object network;

    public NetworkHolder(Object network) {
        this.network = network;
    }
}
