/*
 * Broadcast receiver that reacts to location provider changes by updating a permission screen's
 * location, Bluetooth and network buttons. It casts itself to LocationStateReceiver to reach that
 * screen's fragment. When GPS is on and the fragment is attached, it turns the location state on
 * and enables the buttons if TransferUtils.checkLocation passes, and turns the state off and
 * disables them if it fails. When GPS is off, it shows the state as off, makes locationLayout
 * visible and disables both buttons.
 */
package app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import app.share.permission.LocationStateReceiver;
import app.share.permission.PermissionFragment;
import app.util.TransferUtils;

public abstract class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The concrete receiver must be a LocationStateReceiver, or this cast throws
                // ClassCastException.
                LocationStateReceiver locationStateReceiver = (LocationStateReceiver) LocationReceiver.this;
                if (locationStateReceiver.fragment.getActivity() != null) {
                    Context activity = locationStateReceiver.fragment.getActivity();
                    if (TransferUtils.checkLocation(activity)) {
                        locationStateReceiver.fragment.updateStateAnimated(locationStateReceiver.fragment.locationBtn, locationStateReceiver.fragment.locationState, true);
                        locationStateReceiver.fragment.bluetoothBtn.enable();
                        // Up to Android 7.1 the network button also needs
                        // TransferUtils.checkNetwork to pass; on later versions it is enabled
                        // directly.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                            if (TransferUtils.checkNetwork(locationStateReceiver.fragment.getActivity())) {
                                locationStateReceiver.fragment.netBtn.enable();
                            }
                        } else {
                            locationStateReceiver.fragment.netBtn.enable();
                        }
                        // The hotspot state is refreshed only while a PermissionFragment is the
                        // current fragment of the activity.
                        if (ActionActivity.currentFragment((Activity)locationStateReceiver.fragment.getActivity()) instanceof PermissionFragment) {
                            locationStateReceiver.fragment.refreshHotspotState();
                        }
                    } else {
                        locationStateReceiver.fragment.updateStateAnimated(locationStateReceiver.fragment.locationBtn, locationStateReceiver.fragment.locationState, false);
                        locationStateReceiver.fragment.bluetoothBtn.disable();
                        locationStateReceiver.fragment.netBtn.disable();
                    }
                }
            } else {
                LocationStateReceiver locationStateReceiver = (LocationStateReceiver) LocationReceiver.this;

                locationStateReceiver.fragment.updateStateAnimated(locationStateReceiver.fragment.locationBtn, locationStateReceiver.fragment.locationState, false);
                // 0 is View.VISIBLE, so the location prompt layout is shown.
                locationStateReceiver.fragment.locationLayout.setVisibility(0);
                locationStateReceiver.fragment.bluetoothBtn.disable();
                locationStateReceiver.fragment.netBtn.disable();
            }
        }
    }
}
