/*
 * A status screen for the receiving side built on PermissionFragment. It shows Wi-Fi, Bluetooth
 * and hotspot states, and moves on to ReceiverChooseFragment once location, Wi-Fi, Bluetooth and
 * the location permission all pass. A WifiStateReceiver registered in bindViews updates the Wi-Fi
 * button. HotspotManager callbacks, listened to only between onResume and onPause, update the
 * hotspot button. An active hotspot is shown as unmet and disables the Wi-Fi button.
 */
package app.share.permission;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import app.hotspot.HotspotManager;
import app.hotspot.HotspotUtils;
import app.hotspot.NetUtil;
import app.receiver.WifiStateReceiverBase;
import app.res.DrawableIds;
import app.res.Strings;
import app.res.ViewIds;
import e.d.u.a.ui.TopBarHelper;
import app.util.TransferUtils;

public class ReceiverWifiFragment extends PermissionFragment
    implements HotspotManager.HotspotListener {

  public static final String TAG = ReceiverWifiFragment.class.getSimpleName();

  /**
   * Re-read from the fromOut argument on each onResume. It decides whether back finishes the
   * activity or opens the main activity, and it is passed on to ReceiverChooseFragment.
   */
  public boolean fromOutside;

  public WifiStateReceiverBase wifiStateReceiver;

  /**
   * Consumed once by onResume, which then enables Wi-Fi if it is still not connected.
   */
  public boolean pendingWifiRetry;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unregisterReceiver throws if the receiver was never registered, and any such exception is
    // swallowed here.
    try {
      getActivity().unregisterReceiver(wifiStateReceiver);
    } catch (Exception e) {
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    HotspotManager.getInstance().removeListener(this);
  }

  @Override
  public void onResume() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      fromOutside = arguments.getBoolean("fromOut");
    }
    super.onResume();
    HotspotManager.getInstance().addListener(this);
    if (pendingWifiRetry && !NetUtil.isWifiConnected(getActivity())) {
      pendingWifiRetry = false;
      NetUtil.enableWifi(getActivity());
    }
  }

  @Override
  public boolean onBackPressed() {
    Log.d(TAG, ("===fromOut===") + fromOutside);
    if (fromOutside) {
      TransferUtils.finishActivity(getActivity());
    } else {
      TransferUtils.openMainActivity(getActivity(), true);
    }
    return true;
  }

  @Override
  public void bindViews() {
    super.bindViews();
    if (NetUtil.isWifiConnected(getActivity())) {
      netLayout.setVisibility(View.GONE);
    }

    hotspotBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Below Android O, tapping the hotspot button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          openHotspotSettings(false);
        }
      }
    });

    // Unregistered in onDestroy, not onPause, so Wi-Fi changes keep updating the button while
    // paused.
    wifiStateReceiver = new WifiStateReceiver(this);
    IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    getActivity().registerReceiver(wifiStateReceiver, intentFilter);
  }

  @Override
  public void onBluetoothReady() {
    refreshHotspotState();
  }

  @Override
  public void refreshBluetoothState() {
    super.refreshBluetoothState();
    if (HotspotUtils.isBluetoothEnabled()) {
      updateStateAnimated(bluetoothBtn, bluetoothState, true);
    }
  }

  @Override
  public void refreshAllStates() {
    super.refreshAllStates();

    netIcon.setImageResource(DrawableIds.wifi);
    netBtn.setOnClickListener(new RetryClickListener(this));

    if (NetUtil.isWifiConnected(getActivity())) {
      updateStateAnimated(netBtn, netState, true);
    } else {
      updateStateAnimated(netBtn, netState, false);
    }

    updateHotspotState(HotspotManager.getInstance().isHotspotActive());
  }

  @Override
  public void refreshHotspotState() {
    // stateLock serializes this check with WifiStateReceiver's button updates.
    synchronized (stateLock) {
      ActionActivity activity = (ActionActivity) getActivity();
      // Storage permission is requested on every refresh, before any check.
      activity.requestStoragePermission();
      // Wi-Fi must be on, location must be enabled from M, and GPS must be on up to N_MR1. For
      // example, on API 24 with Wi-Fi on but GPS off the requirement fails.
      boolean requirementSatisfied =
          !(!TransferUtils.isLocationEnabled(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              || !TransferUtils.isWifiOn(activity)
              || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && !TransferUtils.isGpsOn(activity));

      // everything is ready: go on to choosing the receiver, otherwise keep showing the states
      if (requirementSatisfied
          && (TransferUtils.hasLocationPermission(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
          && HotspotUtils.isBluetoothEnabled()
          && NetUtil.isWifiConnected(activity)) {
        boolean fromOut = fromOutside;
        TransferUtils.replaceFragment(activity, "chooseReceier", ViewIds.fragment_container,
            ReceiverChooseFragment.newInstance(fromOut));
        TopBarHelper.showBackTopBarWithTitle(activity,
            activity.getResources().getString(Strings.sender_title));
      } else {
        super.refreshHotspotState();
      }
    }
  }

  @Override
  public void onStarted2() {
    // Every pending callback on the handler is dropped, including the eight-second recheck,
    // because this callback already gives the state.
    handler.removeCallbacksAndMessages(null);
    updateHotspotState(true);
  }

  @Override
  public void onStopped2() {
    updateHotspotState(false);
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Start failures leave the screen unchanged.
   */
  @Override
  public void onFailed2(int errorCode) {
  }

  /**
   * From O, an active hotspot is only marked unmet and the user must turn it off. Below O it is
   * closed here with a loading state, and the state is read again after 8000 ms, which repeats
   * while the hotspot stays on.
   */
  public final void updateHotspotState(boolean state) {
    if (state) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        updateStateAnimated(hotspotBtn, hotspotState, false);
      } else {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            boolean state = HotspotManager.getInstance().isHotspotActive();
            updateHotspotState(state);
          }
        }, 8000);
        showLoading(hotspotBtn, hotspotState);
        HotspotManager.getInstance().closeHotspot();
      }
      netBtn.disable();
    } else {
      netBtn.enable();
      updateStateAnimated(hotspotBtn, hotspotState, true);
    }
  }

  /**
   * Stores fromOut in the arguments, where onResume reads it back.
   */
  public static ReceiverWifiFragment newInstance(boolean fromOut) {
    Bundle args = new Bundle();
    args.putBoolean("fromOut", fromOut);
    ReceiverWifiFragment fragment = new ReceiverWifiFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
