/*
 * Sends onFileRemoved for one id to every listener, unless that id counts as cancelled or the
 * whole transfer has failed or been cancelled.
 */
package app.hotspot.connect;

public class FileRemovedTask implements Runnable {

    public final SenderManager manager;
    public final int fileId;

    public FileRemovedTask(SenderManager manager, int id) {
        this.manager = manager;
        this.fileId = id;
    }

    @Override
    public void run() {
        if (manager.isCancelled(fileId))
            return;

        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            listener.onFileRemoved(fileId);
        }
    }
}
