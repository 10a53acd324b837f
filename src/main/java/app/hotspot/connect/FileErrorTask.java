/*
 * Handles an error on a sending file the same way as a cancel. Unless the file is already
 * cancelled, it gets state 4, leaves the queue and has its size counted as done, and listeners get
 * onFileCancelled. If it was the active transfer, that sender is stopped and the next one starts,
 * and then overall completion is checked.
 */
package app.hotspot.connect;

public class FileErrorTask implements Runnable {

    public final SenderManager manager;
    public final int fileId;

    public FileErrorTask(SenderManager manager, int fileId) {
        this.manager = manager;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        // Removed before the cancel check, so a cancelled file also drops out of the speed and
        // progress totals.
        manager.speedTracker.records.remove(fileId);
        manager.offsetTracker.counts.remove(fileId);

        if (manager.isCancelled(fileId)) {
            return;
        }

        // Marks the id completed with state 4 and dequeues it before listeners get
        // onFileCancelled.
        manager.completedIds.put(fileId, true);
        manager.getFileById(fileId).state = 4;
        manager.removeFileEntry(fileId);

        // The full size counts as done, so total progress can still reach the total.
        manager.doneBytes += manager.getFileById(fileId).size;

        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            listener.onFileCancelled(fileId);
        }

        // startSender takes the new head of the queue, since this id was removed above.
        if (manager.activeSender != null && manager.activeSender.fileId == fileId) {
            manager.activeSender.stop();
            manager.activeSender = null;
            manager.startSender();
        }

        manager.checkAllFinished();
    }
}
