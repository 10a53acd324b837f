package app.hotspot.connect;

/**
 * Hears the receiver's address that BroadcastDiscoverer found.
 */
public interface ServerListener {
    void onAddress(String host, int port);
}
