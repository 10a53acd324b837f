/*
 * Stores the peer's name from a user-info message on the manager and passes it to each listener
 * through onPeerNamed. Nothing happens once the manager is cancelled.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;

public class UserNameTask implements Runnable {

    public final SenderManager manager;
    public final ControlMessage.UserInfoMessage userInfo;

    public UserNameTask(SenderManager manager, ControlMessage.UserInfoMessage msg) {
        this.manager = manager;
        this.userInfo = msg;
    }

    @Override
    public void run() {
        if (manager.cancelled)
            return;
        manager.peerName = userInfo.getName();
        for (SenderManager.SenderListener listener : manager.copyListeners()) {
            listener.onPeerNamed(manager.peerName);
        }
    }
}
