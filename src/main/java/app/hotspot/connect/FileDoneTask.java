/*
 * Completes one received file unless it was cancelled. It sets the task's status to 2, records the
 * id in doneIds and adds the file's full size to bytesDone. It then calls onFileFinished on each
 * listener and checks whether every file is done.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

public class FileDoneTask implements Runnable {

    public final FileReceiver receiver;
    public final int fileId;

    public FileDoneTask(FileReceiver receiver, int fileId) {
        this.receiver = receiver;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        if (receiver.isCancelled(fileId))
            return;

        receiver.findTask(fileId).status = 2;
        receiver.doneIds.put(fileId, true);
        // Adding the whole size to bytesDone is what makes ProgressUpdateTask count the finished
        // file in its total.
        receiver.bytesDone += receiver.getCell(fileId).getSize();

        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onFileFinished(fileId);
        }

        FileReceiver.notifyIfAllDone(receiver);
    }
}
