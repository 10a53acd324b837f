/*
 * Runs on the receiver's handler after dispatchMessage accepts a new file list. It flags and drops
 * any pending connector, returns early if the receiver reports cancellation for id -1, otherwise
 * adds every cell's size to bytesTotal and hands the receiver's task list and the set of folder
 * paths to each listener.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import java.util.HashSet;
import java.util.List;

public class FileListUpdateTask implements Runnable {
    public final FileReceiver receiver;
    public final List cells;
    public final HashSet folderPaths;
    public FileListUpdateTask(FileReceiver receiver, List cells, HashSet folderPaths) {
        this.receiver = receiver;
        this.cells = cells;
        this.folderPaths = folderPaths;
    }

    @Override
    public void run() {
        // The connector is cleared before the cancellation check, so it is dropped even when the
        // task returns early.
        if (receiver.connector != null) {
            receiver.connector.cancelled = true;
            receiver.connector = null;
        }
        if (receiver.isCancelled(-1)) {
            return;
        }

        for (ControlMessage.FileListMessage.FileCell cell :
                (List<ControlMessage.FileListMessage.FileCell>) cells) {
            //总字节
            receiver.bytesTotal += cell.getSize();
        }

        //将消息发送给listener
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            //调用上层接口
            listener.onFileListReady(receiver.taskList, folderPaths);
        }
    }
}
