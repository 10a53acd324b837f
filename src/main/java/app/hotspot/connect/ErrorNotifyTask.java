/*
 * Passes one error to each non-null SenderManager listener unless the manager is cancelled. It
 * loops over a copy of the list, so listeners may change the list during the callback.
 */
package app.hotspot.connect;

public class ErrorNotifyTask implements Runnable {

    public final SenderManager manager;
    public final Throwable error;

    public ErrorNotifyTask(SenderManager manager, Throwable error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void run() {
        if (manager.cancelled) {
            return;
        }
        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
