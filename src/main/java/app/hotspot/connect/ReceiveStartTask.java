package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

/**
 * Replaces the receiver's FileConnector with a new one for port, starts it, then calls
 * onServerStarted(port) on listeners. Does nothing once stopped.
 */
public class ReceiveStartTask implements Runnable {

    public final FileReceiver receiver;
    public final int port;

    public ReceiveStartTask(FileReceiver receiver, int port) {
        this.receiver = receiver;
        this.port = port;
    }

    @Override
    public void run() {

        if (receiver.isStopped()) {
            return;
        }
        receiver.connector = new FileConnector(receiver.executor);
        FileConnector connector = receiver.connector;
        connector.host = receiver.remoteHost;
        connector.name = receiver.remoteName;
        connector.port = port;
        connector.executor.submit(connector);
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onServerStarted(port);
        }
    }
}
