/*
 * Runs on the receiver's handler when the sender cancels one file id. It always drops that id's
 * speed and offset records and stops its running ReceiveSession. Unless the receiver reports the
 * id as cancelled, it then sets the item's status to 4, counts the file toward bytesDone, records
 * it in doneIds, tells each listener and checks for overall completion.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

public class CancelFileTask implements Runnable {
    public final FileReceiver receiver;
    public final int id;
    public CancelFileTask(FileReceiver receiver, int id) {
        this.receiver = receiver;
        this.id = id;
    }

    @Override
    public void run() {
        //将变量移除
        {
            // This cleanup runs before the isCancelled check, so trackers are cleared and a
            // running session is stopped even when the task returns early below.
            receiver.speedTracker.records.remove(id);
            receiver.offsetTracker.counts.remove(id);
            ReceiveSession session = receiver.tasks.get(id);
            if (session != null) {
                session.cancel();
                receiver.tasks.remove(id);
            }
        }
        if (receiver.isCancelled(id)) {
            return;
        }
        FileItem item = receiver.findTask(id);
        if (item != null) {
            item.status = 4;
        }
        // Adds the cell's full declared size, the same per-cell size FileListUpdateTask sums into
        // bytesTotal.
        receiver.bytesDone += receiver.getCell(id).getSize();
        receiver.doneIds.put(id, true);
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            //将消息发送给listener
            listener.onFileDeleted(id);
        }
        FileReceiver.notifyIfAllDone(receiver);
    }
}
