/*
 * Built from a receiver and a user-info message; when run, it checks isStopped first, so a task
 * queued before the receiver stopped delivers nothing.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

/**
 * Passes the sender's name from its user info to the receiver's listeners; skipped once stopped.
 */
public class UserInfoMessageTask implements Runnable {
    public final FileReceiver receiver;
    public final ControlMessage.UserInfoMessage message;

    public UserInfoMessageTask(FileReceiver receiver, ControlMessage.UserInfoMessage message) {
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void run() {
        if (receiver.isStopped()) {
            return;
        }
        // Each listener gets only the name from the message, through onMessage.
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onMessage(message.getName());
        }
    }
}
