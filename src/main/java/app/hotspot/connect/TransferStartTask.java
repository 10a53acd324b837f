/*
 * Runnable that reports an offset for one file while it is being sent, and does nothing for a
 * cancelled task. It records the offset in both trackers, sets the file's progress and state 1,
 * then gives each listener a per-file update and an overall update.
 */
package app.hotspot.connect;

public class TransferStartTask implements Runnable {
    public final SenderManager manager;
    public final int taskId;
    public final long offset;
    public final long length;

    public TransferStartTask(SenderManager manager, int taskId, long offset, long length) {
        this.taskId = taskId;
        this.offset = offset;
        this.length = length;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!this.manager.isCancelled(this.taskId)) {
            this.manager.speedTracker.updateSpeed(this.taskId, this.offset);
            this.manager.offsetTracker.counts.put(this.taskId, this.offset);
            // The totals are read after this task's offset is stored, so they include it.
            long totalSpeed = this.manager.speedTracker.getTotalSpeed();
            long total = this.manager.offsetTracker.total();
            FileVm file = manager.getFileById(this.taskId);
            file.progress = this.offset;
            file.state = 1;
            for (SenderManager.SenderListener senderListener : this.manager.copyListeners()) {
                senderListener.onFileProgress(this.taskId, length, this.offset);
                // The second argument adds offsets still in progress to finished bytes; for
                // example, doneBytes 1000 with 250 in progress reports 1250.
                senderListener.onTotalProgress(manager.pendingBytes,
                        manager.doneBytes + total, totalSpeed);
            }
        }
    }
}
