/*
 * Applies a transfer failure to a FileReceiver. Unless the receiver is stopped, it reports the
 * exception, sets paused, moves each task with status 0 or 1 to status 3, and leaves other
 * statuses unchanged.
 */
package app.hotspot.connect;

import app.report.CrashReporter;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import java.util.ArrayList;

public class NetUtils implements Runnable {

    public final Exception e;
    public final FileReceiver receiver;

    public NetUtils(FileReceiver receiver, Exception e) {
        this.receiver = receiver;
        this.e = e;
    }

    @Override
    public void run() {
        if (receiver.isStopped()) {
            return;
        }
        CrashReporter.report(e);
        receiver.paused = true;
        ArrayList<FileItem> list = receiver.taskList;
        if (null != list) {
            for (FileItem task : list) {
                switch (task.status) {
                    case 0:
                    case 1:
                        task.status = 3;
                        break;
                }
            }
        }
        // Listeners receive onException only when cellMap is non-empty. A snapshot of the
        // listeners is iterated.
        if (receiver.cellMap.size() > 0) {
            for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
                listener.onException(e);
            }
        }
    }
}
