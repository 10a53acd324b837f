/*
 * Runnable for the end of one file's transfer. It always drops the file's speed and offset
 * tracking. For a task that is not cancelled, it marks the file complete at full size with state
 * 2, adds its size to doneBytes, removes its entry, clears activeSender if it belongs to this
 * file, starts the next sender, notifies listeners and checks whether every transfer has finished.
 */
package app.hotspot.connect;

public class TransferFinishTask implements Runnable {
    public final SenderManager manager;
    public final int taskId;

    public TransferFinishTask(SenderManager manager, int taskId) {
        this.manager = manager;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        // Tracking entries are removed even for a cancelled task, so the task no longer appears in
        // speedTracker.records or offsetTracker.counts.
        manager.speedTracker.records.remove(this.taskId);
        manager.offsetTracker.counts.remove(this.taskId);
        if (!this.manager.isCancelled(this.taskId)) {
            this.manager.completedIds.put(this.taskId, true);
            FileVm file = manager.getFileById(this.taskId);
            file.progress = file.size;
            file.state = 2;
            // The finished size moves into doneBytes. TransferStartTask reports doneBytes plus
            // offsetTracker.total(), and this task's offset entry was removed above.
            manager.doneBytes += manager.getFileById(taskId).size;
            this.manager.removeFileEntry(this.taskId);
            ActiveTransfer activeTransfer = this.manager.activeSender;
            if (activeTransfer != null && activeTransfer.fileId == this.taskId) {
                manager.activeSender = null;
            }
            this.manager.startSender();
            for (SenderManager.SenderListener senderListener : manager.copyListeners()) {
                senderListener.onFileCompleted(this.taskId);
            }
            this.manager.checkAllFinished();
        }
    }
}
