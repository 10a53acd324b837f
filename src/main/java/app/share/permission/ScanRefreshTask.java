/*
 * Runnable that calls startWifiWatch on ReceiverWaitingFragment, so it can be posted to a handler.
 */
package app.share.permission;

public class ScanRefreshTask implements Runnable {
    public final ReceiverWaitingFragment fragment;

    public ScanRefreshTask(ReceiverWaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startWifiWatch();
    }
}
