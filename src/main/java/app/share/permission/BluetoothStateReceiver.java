/*
 * Updates the permission fragment's bluetooth row when its base receiver reports bluetooth turning
 * on or off. Both callbacks hold the fragment's stateLock, which the fragment's own enable
 * callback also takes. Both do nothing once the fragment is detached from its activity.
 */
package app.share.permission;

import android.view.View;

import app.receiver.StateReceiverBase;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

public class BluetoothStateReceiver extends StateReceiverBase {
    public final PermissionFragment fragment;

    public BluetoothStateReceiver(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateOn() {

        synchronized (fragment.stateLock) {
            if (fragment.getActivity() != null) {
                fragment.updateStateAnimated(fragment.bluetoothBtn, fragment.bluetoothState,
                        true);
                // The hotspot row is refreshed only while the permission fragment is the
                // activity's current fragment.
                if (ActionActivity.currentFragment(fragment.getActivity()) instanceof PermissionFragment) {
                    fragment.refreshHotspotState();

                }

            }
        }
    }

    @Override
    public void onStateOff() {
        synchronized (fragment.stateLock) {
            if (fragment.getActivity() != null) {
                fragment.updateStateAnimated(fragment.bluetoothBtn, fragment.bluetoothState,
                        false);
                // bindViews hides this row when bluetooth is already on, so turning bluetooth off
                // shows it again.
                fragment.bluetoothLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
