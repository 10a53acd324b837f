/*
 * Shows a checklist of connection prerequisites, each row pairing a button with an animated state
 * icon: location permission and service, write-settings access on older releases, bluetooth and
 * network. bindViews, run from onViewCreated, finds the views and wires the button handlers. It
 * also decides which rows start hidden or disabled, and registers the location and bluetooth
 * receivers that onDestroyView unregisters. A button tap shows a loader through showLoading.
 * Permission results, activity results, receiver callbacks and onResume then settle each row
 * through updateStateAnimated, either to a check mark or back to the button. stateLock serializes
 * bluetooth updates.
 */
package app.share.permission;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.res.AnimIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import app.hotspot.HotspotUtils;
import app.hotspot.NetUtil;
import app.hotspot.ShareConnector;
import app.receiver.LocationReceiver;
import app.receiver.StateReceiverBase;
import e.d.u.a.ui.TransferCallback;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.AnimotorImage;
import com.torvonex.videoplayer.mxtransfer.ui.view.PermissionAllowBtn;
import app.util.TransferUtils;

public class PermissionFragment extends BaseFragment {
    public PermissionAllowBtn locationBtn;
    public AnimotorImage locationState;
    public TextView netDesc, netSubdesc;
    public PermissionAllowBtn settingBtn;
    public AnimotorImage settingState;
    public PermissionAllowBtn bluetoothBtn;
    public AnimotorImage bluetoothState;
    public PermissionAllowBtn netBtn;
    public AnimotorImage netState;
    public PermissionAllowBtn hotspotBtn;
    public AnimotorImage hotspotState;
    public ConstraintLayout locationLayout, settingLayout, bluetoothLayout, netLayout, hotspotLayout;
    public LocationReceiver locationReceiver;
    public ImageView netIcon;
    public ShareConnector shareConnector;
    public StateReceiverBase bluetoothReceiver;
    /**
     * The adapter name is read in bindViews. onPause tears down the share connector only when this
     * name is non-empty.
     */
    public String bluetoothName;
    public Object lock = new Object();
    /**
     * Both flags are set only by the button handlers. The denied branch of the location permission
     * result reads locationRequested.
     */
    public boolean settingRequested, locationRequested;
    /**
     * BluetoothStateReceiver and the bluetooth enable callback both synchronize on this before
     * they touch the bluetooth row.
     */
    public Object stateLock = new Object();

    @Override
    public void onPause() {
        super.onPause();
        // locationState, bluetoothState and netState are used unchecked, so pause expects
        // bindViews to have run.
        locationState.stopRotation();
        if (settingState != null) {
            settingState.stopRotation();
        }
        bluetoothState.stopRotation();
        netState.stopRotation();
        // The connector is closed by the adapter name, its pending handler messages are dropped,
        // and its receiver is unregistered.
        if (!TextUtils.isEmpty(bluetoothName)) {
            shareConnector.close(bluetoothName, true);
            shareConnector.handler.removeCallbacksAndMessages(null);
            shareConnector.context.unregisterReceiver(shareConnector.receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationReceiver != null) {
            // Unregister exceptions, such as one for a receiver that was never registered, are
            // swallowed so view teardown continues.
            try {
                getActivity().unregisterReceiver(locationReceiver);
            } catch (Exception e) {
            }
        }
        if (bluetoothReceiver != null) {
            try {
                getActivity().unregisterReceiver(bluetoothReceiver);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActionActivity.currentFragment(getActivity()) instanceof PermissionFragment) {
            refreshAllStates();
            refreshHotspotState();
        }
    }

    /**
     * Hotspot use needs both the location permission and an enabled location service. bindViews
     * and refreshAllStates use this check to enable or disable the bluetooth and network buttons.
     */
    public boolean canUseHotspot() {
        return TransferUtils.hasLocationPermission(getActivity())
                && TransferUtils.isLocationEnabled(getActivity());
    }

    public void bindViews() {
        locationBtn = (PermissionAllowBtn) rootView.findViewById(ViewIds.location_btn);
        locationState = (AnimotorImage) rootView.findViewById(ViewIds.location_state);
        
        settingBtn = (PermissionAllowBtn) rootView.findViewById(ViewIds.setting_btn);
        settingState = (AnimotorImage) rootView.findViewById(ViewIds.setting_state);
        settingLayout = (ConstraintLayout) rootView.findViewById(ViewIds.setting_layout);

        bluetoothBtn = (PermissionAllowBtn) rootView.findViewById(ViewIds.bluetooth_btn);
        bluetoothState = (AnimotorImage) rootView.findViewById(ViewIds.bluetooth_state);

        netBtn = (PermissionAllowBtn) rootView.findViewById(ViewIds.net_btn);
        netState = (AnimotorImage) rootView.findViewById(ViewIds.net_state);
        netIcon = (ImageView) rootView.findViewById(ViewIds.net_icon);
        netDesc = (TextView) rootView.findViewById(ViewIds.net_desc);
        netSubdesc = (TextView) rootView.findViewById(ViewIds.net_subdesc);

        locationLayout = (ConstraintLayout) rootView.findViewById(ViewIds.location_layout);
        bluetoothLayout = (ConstraintLayout) rootView.findViewById(ViewIds.bluetooth_layout);
        netLayout = (ConstraintLayout) rootView.findViewById(ViewIds.net_layout);

        hotspotLayout = (ConstraintLayout) rootView.findViewById(ViewIds.hotspot_layout);
        hotspotBtn = hotspotLayout.findViewById(ViewIds.hotspot_btn);
        hotspotState = hotspotLayout.findViewById(ViewIds.hotspot_state);

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(settingBtn, settingState);
                if (!TransferUtils.canWriteSettings(getActivity())) {
                    settingRequested = true;
                    Activity activity = getActivity();
                    // Both branches use request code 7879, which onActivityResult checks. From API
                    // 23 access is granted on the system write-settings screen for this package.
                    // If no activity can handle that screen, the exception is ignored.
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, 7879);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_SETTINGS}, 7879);
                    }
                }
            }
        });
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(locationBtn, locationState);
                // Without the permission, a runtime request with code 200 goes to
                // onRequestPermissionsResult. With it, the location settings screen opens only if
                // the service is off.
                if (!TransferUtils.hasLocationPermission(getActivity())) {
                    locationRequested = true;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                } else {
                    openLocationSettings();
                }
            }
        });
        bluetoothBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth needs location permission first. Without it, the location row resets
                // to its button and the bluetooth button is disabled instead of asking.
                if (!TransferUtils.hasLocationPermission(getActivity())) {
                    updateStateAnimated(locationBtn, locationState, false);
                    bluetoothBtn.disable();
                } else {
                    FragmentActivity activity = getActivity();
                    boolean hasBluetoothPermission;
                    try {
                        // Any RuntimeException from the permission check counts as not granted.
                        hasBluetoothPermission = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
                    } catch (RuntimeException e) {
                        hasBluetoothPermission = false;
                    }
                    if (!hasBluetoothPermission) {
                        // onRequestPermissionsResult has no branch for code 206 and only refreshes
                        // the hotspot row after this request.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{
                                        Manifest.permission.BLUETOOTH,
                                        Manifest.permission.BLUETOOTH_ADMIN},
                                206);
                    } else {
                        showLoading(bluetoothBtn, bluetoothState);
                        // The callback rereads the adapter state on the UI thread, under
                        // stateLock, instead of using turnOn. The row therefore shows the state
                        // the adapter actually reports.
                        HotspotUtils.enableBluetoothAsync(new TransferCallback() {
                            @Override
                            public void onStateChanged(boolean turnOn) {
                                synchronized (stateLock) {
                                    // The update is skipped if the fragment was detached before
                                    // the callback arrived.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (HotspotUtils.isBluetoothEnabled()) {
                                                    onBluetoothReady();
                                                } else {
                                                    updateStateAnimated(bluetoothBtn, bluetoothState, false);
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void start() {

                            }
                        });

                    }
                }
            }
        });
        TransferUtils.prepare(getActivity());
        HotspotUtils.isBluetoothEnabled();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothName = defaultAdapter.getName();
        shareConnector = new ShareConnector(getActivity());
        if (NetUtil.isWifiConnected(getActivity())) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiManager.getConnectionInfo().getNetworkId();
        }
        TransferUtils.prepare(getActivity());
        // Below API 23 the location row is always hidden. From API 23 it is hidden only when
        // hotspot use is already possible. Otherwise the bluetooth and network buttons start
        // disabled.
        if (!canUseHotspot() && Build.VERSION.SDK_INT >= 23) {
            bluetoothBtn.disable();
            netBtn.disable();
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        // The write-settings row exists only up to API 25. There it is shown, with the network
        // button disabled, until access is granted. Newer releases always hide it.
        if (Build.VERSION.SDK_INT <= 25) {
            if (TransferUtils.canWriteSettings(getActivity())) {
                settingLayout.setVisibility(View.GONE);
            } else {
                settingLayout.setVisibility(View.VISIBLE);
                netBtn.disable();
            }
        } else {
            settingLayout.setVisibility(View.GONE);
        }
        // The bluetooth row starts hidden when bluetooth is on. BluetoothStateReceiver makes it
        // visible again when bluetooth turns off.
        if (HotspotUtils.isBluetoothEnabled()) {
            bluetoothLayout.setVisibility(View.GONE);
        }
        // Both receivers are registered on the activity, one for location provider changes and one
        // for bluetooth adapter state changes. onDestroyView unregisters them.
        locationReceiver = new LocationStateReceiver(this);
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        getActivity().registerReceiver(locationReceiver, filter);
        bluetoothReceiver = new BluetoothStateReceiver(this);
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothReceiver, bluetoothFilter);
    }

    public void onBluetoothReady() {
        
    }

    /**
     * Opens the system location source settings in a new task, only when the location service is
     * off.
     */
    public final void openLocationSettings() {
        if (!TransferUtils.isLocationEnabled(getActivity())) {
            Context context = getActivity();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void refreshBluetoothState() {
        boolean enabled2 = HotspotUtils.isBluetoothEnabled();
        if (enabled2) {
            updateStateAnimated(bluetoothBtn, bluetoothState, true);
        } else {
            updateStateAnimated(bluetoothBtn, bluetoothState, false);
        }
    }

    public void refreshAllStates() {
        // Below API 23 the location row is hidden. Otherwise it shows a check only when both the
        // permission and the location service are on.
        if (Build.VERSION.SDK_INT < 23) {
            locationLayout.setVisibility(View.GONE);
        } else {
            boolean permission = canUseHotspot();
            if (permission) {
                updateStateAnimated(locationBtn, locationState, true);
            } else {
                updateStateAnimated(locationBtn, locationState, false);
            }
        }
        refreshBluetoothState();
        if (Build.VERSION.SDK_INT <= 25) {
            if (TransferUtils.canWriteSettings(getActivity())) {
                updateStateAnimated(settingBtn, settingState, true);
            } else {
                updateStateAnimated(settingBtn, settingState, false);
            }
        }
        // Up to API 25 the network button also needs write access. On API 23 to 25 without hotspot
        // use, both buttons are disabled; otherwise bluetooth is enabled and network follows
        // canWriteSettings. From API 26 both buttons simply follow canUseHotspot.
        if (Build.VERSION.SDK_INT <= 25) {
            if (!canUseHotspot() && Build.VERSION.SDK_INT >= 23) {
                bluetoothBtn.disable();
                netBtn.disable();
            } else {
                bluetoothBtn.enable();
                if (TransferUtils.canWriteSettings(getActivity())) {
                    netBtn.enable();
                } else {
                    netBtn.disable();
                }
            }
        } else {
            if (canUseHotspot()) {
                bluetoothBtn.enable();
                netBtn.enable();
            } else {
                bluetoothBtn.disable();
                netBtn.disable();
            }
        }
    }

    /**
     * Only resets the write-settings row to its button, and only on API 25 or lower when access is
     * missing. It never marks the row done.
     */
    public void refreshHotspotState() {
        if (Build.VERSION.SDK_INT <= 25) {
            if (!TransferUtils.canWriteSettings(getActivity())) {
                updateStateAnimated(settingBtn, settingState, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tries a tethering settings screen first and returns true if it starts. If not, it tries the
     * general settings screen. It returns false when the fragment is detached or that screen also
     * fails, and the failure case shows a toast whose text depends on transfer.
     */
    public final boolean openHotspotSettings(boolean transfer) {
        boolean success = false;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String action1 = null;
        ComponentName comp1 = null;
        // When the manufacturer string contains one specific vendor name, a vendor-specific
        // settings action is used. Otherwise the settings app's tethering activity is targeted by
        // component.
        if ((TransferUtils.getManufacturer().contains("oppo"))) {
            action1 = "android.settings.OPPO_WIFI_AP_SETTINGS";
        } else {
            comp1 = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$TetherSettingsActivity");
        }

        if (comp1 != null) {
            intent.setComponent(comp1);
        }
        if (action1 != null) {
            intent.setAction(action1);
        }
        // Any exception, not only a missing activity, falls through to the general settings
        // fallback.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        try {
            if (getActivity() != null) {
                Intent settingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                getActivity().startActivity(settingIntent);
                success = true;
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                int id6 = Strings.to_setting_close_hotspot;
                if (transfer) {
                    id6 = Strings.choose_file_empty_photo_tip;
                }
                TransferUtils.showToast(getActivity(),
                        getResources().getString(id6));
            }
        }
        return success;
    }


    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied. bindViews searches this rootView.
        rootView = inflater.inflate(LayoutIds.permission_state, null);
        return rootView;
    }

    /**
     * Null views make the call a no-op, and both paths stop the rotation first. Success hides the
     * button and shows a circled check mark tinted with the light background color. Failure makes
     * the button's parent visible again, which must be a ConstraintLayout, then shows the button
     * and hides the icon with the loader image reset.
     */
    public void updateStateAnimated(PermissionAllowBtn btn, AnimotorImage btnState, boolean success) {
        if (btn != null && btnState != null) {
            btnState.stopRotation();
            if (success) {
                btn.setVisibility(View.INVISIBLE);
                btnState.setVisibility(View.VISIBLE);
                btnState.setBackground(btnState.getResources().getDrawable(DrawableIds.mxshare_state_circle_bg));
                btnState.setImageResource(DrawableIds.checkmark);
                btnState.setColorFilter(btnState.getResources()
                        .getColor(ColorIds.mxskin__color_activity_background__light));
            } else {
                ConstraintLayout parent = (ConstraintLayout) btn.getParent();
                parent.setVisibility(View.VISIBLE);

                btn.setVisibility(View.VISIBLE);
                btnState.setVisibility(View.INVISIBLE);
                btnState.setImageResource(DrawableIds.icn_loader);
            }
        }
    }

    /**
     * Hides the button and shows the loader icon in its place. The background and color filter
     * that a success state sets are cleared.
     */
    public void showLoading(PermissionAllowBtn btn, AnimotorImage btnState) {
        if (btn != null && btnState != null) {
            btnState.stopRotation();
            btn.setVisibility(View.INVISIBLE);
            btnState.setImageResource(DrawableIds.icn_loader);
            btnState.setVisibility(View.VISIBLE);
            btnState.setVisibility(View.VISIBLE);
            btnState.setBackground(null);
            btnState.setImageResource(DrawableIds.icn_loader);
            btnState.setColorFilter(null);
            // Restart the loader rotation only when it is stopped
            if (btnState.state == 3) {
                btnState.rotationAnimator.start();
                btnState.state = 1;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 200 is the location request. On grant, the location settings open if the service is
        // off.
        if (requestCode == 200) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openLocationSettings();
            } else {
                // A denial that asks for no rationale after a user-started request still sends the
                // user to location settings, which open only if the service is off. In every
                // denied case the row returns to its button.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        && locationRequested) {
                    openLocationSettings();
                }
                updateStateAnimated(locationBtn, locationState, false);
            }
        }
        // This runs for every request code, including the bluetooth request.
        refreshHotspotState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // 7879 is the write-settings request from the settings button. When access is granted, the
        // network button is enabled only when hotspot use is possible or below API 23.
        if (requestCode == 7879) {
            if (TransferUtils.canWriteSettings(getActivity())) {
                updateStateAnimated(settingBtn, settingState, true);
                if (canUseHotspot() || Build.VERSION.SDK_INT < 23) {
                    netBtn.enable();
                }
            } else {
                updateStateAnimated(settingBtn, settingState, false);
            }
        }
        refreshHotspotState();
    }

    @Override
    public android.view.animation.Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null when animations are disabled leaves the transition without a custom
        // animation.
        if (!animationsEnabled) return null;
        android.view.animation.Animation opanim_animation = null;
        if (enter) {
            opanim_animation = android.view.animation.AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_in_anim);
        } else {
            opanim_animation = android.view.animation.AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_out_anim);
        }
        opanim_animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(android.view.animation.Animation opanim_animation) {
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation opanim_animation) {
            }

            @Override
            public void onAnimationStart(android.view.animation.Animation opanim_animation) {
            }
        });
        return opanim_animation;
    }
}
