/*
 * Delayed job that opens the transfer screen with no SSID or password, unless the fragment has
 * been marked paused since it was posted.
 */
package app.share.permission;

import app.util.TransferUtils;

public class HotspotCheckTask implements Runnable {
    public final HotspotFragment fragment;

    public HotspotCheckTask(HotspotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // paused is set only in onDestroyView, so a task still queued after the view is torn down
        // does nothing.
        if (fragment.paused) {
            return;
        }
        TransferUtils.jumpToTransfer(fragment.getActivity(), null, null);
    }
}
