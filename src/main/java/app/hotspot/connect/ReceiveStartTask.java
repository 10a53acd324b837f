package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

/**
 * Replaces the receiver's FileConnector with a new one for stage, starts it, then calls
 * onFileRejected(stage) on listeners. Does nothing once stopped.
 */
public class ReceiveStartTask implements Runnable {

    public final FileReceiver receiver;
    public final int stage;

    public ReceiveStartTask(FileReceiver receiver, int stage) {
        this.receiver = receiver;
        this.stage = stage;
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
        connector.stage = stage;
        connector.executor.submit(connector);
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onFileRejected(stage);
        }
    }
}
