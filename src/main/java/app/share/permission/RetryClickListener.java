/*
 * On retry, puts the receiver Wi-Fi fragment's network button and state into loading, then runs a
 * connection check whose result ConnectStateListener applies on the UI thread.
 */
package app.share.permission;

import android.view.View;

import app.hotspot.NetUtil;

public class RetryClickListener implements View.OnClickListener {

    public final ReceiverWifiFragment presenter;

    public RetryClickListener(ReceiverWifiFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.showLoading(presenter.netBtn, presenter.netState);
        NetUtil.checkConnection(presenter.getActivity(), new ConnectStateListener(presenter));
    }
}
