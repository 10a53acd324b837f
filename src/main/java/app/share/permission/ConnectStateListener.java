/*
 * Applies the result of a connectivity check to the receiver Wi-Fi fragment on the UI thread. It
 * animates the network button and state text to the reported enabled value, then refreshes the
 * hotspot state.
 */
package app.share.permission;

import e.d.u.a.ui.TransferCallback;

public class ConnectStateListener implements TransferCallback {

    public final ReceiverWifiFragment fragment;

    public ConnectStateListener(ReceiverWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(final boolean enabled) {
        // With no activity there is no thread to post to, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    fragment.updateStateAnimated(fragment.netBtn, fragment.netState,true);
                } else {
                    fragment.updateStateAnimated(fragment.netBtn, fragment.netState,false);
                }

                fragment.refreshHotspotState();
            }
        });
    }

    @Override
    public void start() {

    }
}
