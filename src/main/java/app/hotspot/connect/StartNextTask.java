/*
 * Unless cancelled, calls onConnected on every listener and then starts sending the head of the
 * queue.
 */
package app.hotspot.connect;

public class StartNextTask implements Runnable {

    public final SenderManager manager;

    public StartNextTask(SenderManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.cancelled)
            return;

        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            listener.onConnected();
        }

        manager.startSender();
    }
}
