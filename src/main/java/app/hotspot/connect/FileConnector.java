package app.hotspot.connect;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

import okio.Buffer;

/**
 * The receiver's address announcement: every 500 ms until cancelled it sends one UDP packet to
 * port 9109, where BroadcastDiscoverer listens. The packet is the "mx" header, a short length and
 * "host:port:name", port being the server port and name the key the sender looks for.
 */
public class FileConnector implements Runnable {

    /**
     * Where the announcement goes: the network's broadcast address, unless the setting
     * share.announce.address names another (the pom gives 127.0.0.1 to every run and test).
     */
    public static String targetAddress = System.getProperty("share.announce.address", "255.255.255.255");

    public final ExecutorService executor;
    public volatile boolean cancelled;
    public String host;
    public String name;
    public int port;

    public FileConnector(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        byte[] info = (host + ":" + port + ":" + name).getBytes(Charset.forName("utf-8"));
        Buffer buffer = new Buffer();
        buffer.writeByte('m');
        buffer.writeByte('x');
        buffer.writeShort(info.length);
        buffer.write(info);
        byte[] packet = buffer.readByteArray();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(targetAddress);
            while (!cancelled) {
                socket.send(new DatagramPacket(packet, packet.length, target, 9109));
                Thread.sleep(500L);
            }
        } catch (Exception e) {
            Log.e("FileConnector", "announce failed", e);
        }
    }
}
