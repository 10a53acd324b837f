/*
 * Listener handed to ReceiverDrawLayout with each scanned receiver entry; it holds the
 * ReceiverChooseFragment that added the entry.
 */
package app.share.permission;

import com.torvonex.videoplayer.mxtransfer.ui.view.ReceiverDrawLayout;

public class DeviceSelectCallback implements ReceiverDrawLayout.ItemSelectListener {
    public final ReceiverChooseFragment owner;

    public DeviceSelectCallback(ReceiverChooseFragment owner) {
        this.owner = owner;
    }
}
