/*
 * Runs on the receiver's handler to report a connection error to a snapshot of its listeners,
 * doing nothing once the receiver is stopped; ReceiverController posts it when no server port
 * could be bound.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

public class FailureNotifier implements Runnable {
    public final FileReceiver receiver;
    public final Throwable error;
    public FailureNotifier(FileReceiver receiver, Throwable error) {
        this.receiver = receiver;
        this.error = error;
    }

    @Override
    public void run() {
        if (receiver.isStopped()) return;
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            //将消息发送给listener
            listener.onConnectionError(error);
        }
    }
}
