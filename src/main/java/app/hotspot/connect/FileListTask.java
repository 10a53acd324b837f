/*
 * Tells each non-null listener which FileInfo items were dropped from the queue, unless the
 * manager is cancelled; updateQueue posts it with the dropped items.
 */
package app.hotspot.connect;

import java.util.List;

public class FileListTask implements Runnable {

    public final SenderManager manager;
    public final List files;

    public FileListTask(SenderManager manager, List files) {
        this.manager = manager;
        this.files = files;
    }

    @Override
    public void run() {
        if (manager.cancelled)
            return;

        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            if (listener != null) {
                listener.onFilesRemoved(files);
            }
        }
    }
}
