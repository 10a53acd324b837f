/*
 * Receives Wi-Fi state broadcasts for a ReceiverWifiFragment. Disabling or enabling Wi-Fi flips
 * the fragment's network button while holding its stateLock. On enable, the hotspot requirements
 * are rechecked if the activity's current fragment is a PermissionFragment. Nothing happens once
 * the fragment has no activity.
 */
package app.share.permission;

import androidx.fragment.app.Fragment;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import app.receiver.WifiStateReceiverBase;

public class WifiStateReceiver extends WifiStateReceiverBase {

  public final ReceiverWifiFragment fragment;

  public WifiStateReceiver(ReceiverWifiFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onWifiDisabled() {
    if (fragment.getActivity() != null) {
      // stateLock keeps the button update from racing other network-state updates.
      synchronized (fragment.stateLock) {
        fragment.updateStateAnimated(fragment.netBtn, fragment.netState, false);
      }
    }
  }

  @Override
  public void onWifiEnabled() {
    if (fragment.getActivity() != null) {
      synchronized (fragment.stateLock) {
        fragment.updateStateAnimated(fragment.netBtn, fragment.netState, true);
      }
      Fragment currentFragment = ActionActivity.currentFragment(fragment.getActivity());
      if (currentFragment instanceof PermissionFragment) {
        fragment.refreshHotspotState();
      }
    }
  }
}
