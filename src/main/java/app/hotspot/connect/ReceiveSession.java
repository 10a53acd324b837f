/*
 * Tracks one incoming file transfer: the target file that FileReceiver.prepareFile sets, a
 * listener that callers cast to FileReceiver, and a cancel flag written under the object's lock
 * and polled by the receive loop.
 */
package app.hotspot.connect;

import java.io.File;

public class ReceiveSession {
    public SessionListener listener;
    public File targetFile;
    public boolean cancelled;

    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
    }

    public final boolean isCancelled() {
        synchronized(this) {
            return cancelled;
        }
    }
    //临时文件：目标文件路径加 .tmp
    public final File getTempFile() {
        return new File(targetFile.getAbsolutePath()+".tmp");
    }

    public ReceiveSession(ReceiveSession.SessionListener listener) {
        this.listener = listener;
    }

    public interface SessionListener {
    }
}
