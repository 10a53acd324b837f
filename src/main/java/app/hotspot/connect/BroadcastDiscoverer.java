/*
 * Listens for UDP broadcasts on a fixed port until one carries the wanted key, then hands the
 * sender's host and port to a ServerListener and finishes. start(key) stores the key and submits
 * the object itself to the executor. run() records its thread, binds a fresh socket each round,
 * and passes each packet through TransferUtils.checkHeader and then handleReply. stop() sets
 * closed, interrupts the recorded thread and closes the current socket, so a blocked receive
 * throws and the loop ends.
 */
package app.hotspot.connect;

import android.text.TextUtils;
import android.util.Log;

import app.util.TransferUtils;
import okio.BufferedSource;
import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;

public class BroadcastDiscoverer implements Runnable {

    public final ServerListener listener;
    public final ExecutorService executor;
    public volatile Thread ownThread;

    public volatile boolean closed;
    public String key;
    /**
     * Kept so stop() can close it from another thread and unblock receive().
     */
    private volatile DatagramSocket currentSocket;

    public BroadcastDiscoverer(ServerListener listener, ExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * 开始查找对应key的设备
     * @param key key
     */
    public void start(String key) {
        Log.i("BroadcastDiscoverer", "start to find server ip: " + key);
        this.key = key;
        executor.submit(this);
    }

    @Override
    public void run() {
        // Published under the same monitor that stop() holds. So stop() either finds this thread
        // to interrupt, or runs first and leaves closed set so the loop never starts.
        synchronized (this) {
            ownThread = Thread.currentThread();
        }

        byte[] receivedMsg = new byte[1024];

        while (!closed && !ownThread.isInterrupted()) {
            try {
                DatagramSocket socket = new DatagramSocket(null);
                currentSocket = socket;
                boolean found = false;

                try {
                    // setReuseAddress only takes effect before bind, which is why the socket is
                    // created unbound with a null address.
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(9109));
                    DatagramPacket packet = new DatagramPacket(receivedMsg, 1024);
                    while (!closed) {
                        socket.receive(packet);

                        InputStream inputStream = new ByteArrayInputStream(receivedMsg);
                        BufferedSource dataReader = Okio.buffer(Okio.source(inputStream));
                        boolean valid = false;
                        // A packet whose header check fails or throws is skipped, and the loop
                        // waits for the next one.
                        try {
                            valid = TransferUtils.checkHeader(dataReader);
                        } catch (Exception e) {
                        }

                        if (valid) {
                            if (handleReply(dataReader)) {
                                found = true;
                                break;
                            }
                        }
                    }
                } catch (Throwable error) {
                    // Closes the socket on any failure and passes the failure on. An Exception
                    // then reaches the outer catch and the one-second pause before a new socket is
                    // tried.
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        try {
                            socket.close();
                        } catch (Throwable ignored) {
                        }
                        throw rethrown;
                    }
                }

                socket.close();
                // Only a matching reply ends run(). Otherwise the loop pauses and starts over
                // unless closed or interrupted.
                if (found) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(1000l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void stop() {
        closed = true;
        if (ownThread != null) {
            ownThread.interrupt();
        }
        DatagramSocket socket = currentSocket;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Reads a big-endian two-byte length, then that many bytes decoded with the platform charset,
     * expected as host:port:key. For example host:8080:k with key k calls onAddress("host", 8080)
     * and returns true. A different key, anything other than three parts, a bad port or a short
     * buffer returns false.
     */
    public final boolean handleReply(BufferedSource dataReader) {
        try {
            int length = dataReader.readShort();
            byte[] infoBytes = dataReader.readByteArray(length);
            String info = new String(infoBytes);
            String[] infos = info.split(":");
            if (infos.length != 3) {
                return false;
            }
            String key = infos[2];
            String hostName = infos[0];
            int port = Integer.valueOf(infos[1]);
            if (TextUtils.equals(key, this.key)) {
                listener.onAddress(hostName, port);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
