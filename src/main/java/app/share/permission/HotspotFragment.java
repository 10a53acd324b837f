/*
 * Permission-screen step for the hotspot: it tracks whether a hotspot is running and whether this
 * app built it, and once every requirement passes it jumps to the transfer screen. Behaviour
 * splits by API level. On SDK 25 the button writes a hotspot configuration and opens settings. On
 * other levels it opens settings only when a foreign hotspot is active on O or above. Opening
 * settings sets awaitingConfigReturn or awaitingSelfReturn, and onResume consumes each flag once.
 * The hotspotListener is built in bindViews, added in onResume, and removed in onPause and
 * onDestroyView.
 */
package app.share.permission;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import app.util.TransferUtils;
import app.res.DrawableIds;
import app.res.Strings;
import e.d.u.a.files.WifiCipherType;
import app.hotspot.HotspotClosingWaiter;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotUtils;
import app.media.share.transfer.net.hotspot.WifiMonitor;

import java.lang.reflect.Method;

public class HotspotFragment extends PermissionFragment {

    /**
     * Set only in onDestroyView; HotspotCheckTask reads it to skip a jump that was posted before
     * the view went away.
     */
    public boolean paused = false;
    public static final String TAG = HotspotFragment.class.getSimpleName();
    public WifiMonitor wifiMonitor;
    public HotspotClosingWaiter hotspotMonitor;
    /**
     * True after the button opened settings for a foreign hotspot on O or above; onResume clears
     * it on the next resume.
     */
    public boolean awaitingSelfReturn;
    /**
     * True after the SDK 25 branch wrote a configuration and opened settings; onResume clears it
     * and checks whether the hotspot started.
     */
    public boolean awaitingConfigReturn;
    /**
     * Built in bindViews, so bindViews must run before onResume registers it.
     */
    public HotspotManager.HotspotListener hotspotListener;
    public ImageView hotspotIcon;



    @Override
    public void onDestroyView() {
        // The flags are cleared and paused is set first, so any HotspotCheckTask still queued on
        // the handler returns without jumping.
        awaitingSelfReturn = false;
        awaitingConfigReturn = false;
        paused = true;

        if (wifiMonitor != null) {
            wifiMonitor.release();
            // Nulling the monitor after release keeps a repeated call from releasing it a second
            // time.
            wifiMonitor = null;
        }

        if (hotspotMonitor != null) {
            hotspotMonitor.release();
            hotspotMonitor = null;
        }

        HotspotManager.getInstance().removeListener(hotspotListener);
        // Last, so PermissionFragment unregisters its receivers after all of the above.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paired with the addListener call in onResume, so the listener is registered only while
        // between the two.
        HotspotManager.getInstance().removeListener(hotspotListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        HotspotManager.getInstance().addListener(hotspotListener);

        // Read once here and used by every branch below.
        boolean foreignHotspotActive = HotspotManager.getInstance().isForeignHotspotActive();

        Log.e("test", "onResume: " + foreignHotspotActive + " self:  " + awaitingSelfReturn);

        // Back from settings opened for a foreign hotspot: if it is gone, the normal hotspot texts
        // are restored; otherwise the button is updated with false.
        if (awaitingSelfReturn) {
            awaitingSelfReturn = false;
            if (!foreignHotspotActive) {
                setHotspotState(false);
            } else {
                updateStateAnimated(netBtn, netState, false);
            }
        } else if (awaitingConfigReturn) {
            // Back from the SDK 25 configuration: the jump is retried only if the manager now
            // reports a running hotspot.
            awaitingConfigReturn = false;
            boolean hotspotStarted = HotspotManager.getInstance().isRunning();
            updateStatusText(hotspotStarted);
            if (hotspotStarted) {
                retryJump();
            }
        } else {
            // On SDK 25 a running hotspot is kept only if its password equals the one
            // buildPassword derives from its SSID. A mismatch, or any exception while deriving,
            // closes it and shows the off state.
            if (Build.VERSION.SDK_INT == 25 ) {
                if (HotspotManager.getInstance().isRunning()) {
                    String name = HotspotManager.getInstance().getSsid();

                    String pwd = HotspotManager.getInstance().getPassword();
                    boolean correctPwd = false;
                    try {
                        String builtPwd = HotspotManager.buildPassword(name);
                        correctPwd = TextUtils.equals(pwd, builtPwd);
                    } catch (Exception ignored) {
                        // ignored
                    }

                    if (!correctPwd) {
                        HotspotManager.getInstance().closeHotspot();
                        updateStatusText(false);
                    } else {
                        updateStatusText(true);
                    }
                } else {
                    updateStatusText(false);
                }
            } else {
                // The disable prompt shows only on O or above with a foreign hotspot. Below O, or
                // with no foreign hotspot, the row is hidden.
                setHotspotState(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && foreignHotspotActive);
            }
        }

        // Outside SDK 25, once hasRequiredPermissions passes, a HotspotCheckTask jumps to the
        // transfer screen after 300 ms unless onDestroyView runs first.
        if((Build.VERSION.SDK_INT != 25)) {
            if(hasRequiredPermissions(getActivity())) {
                if (getActivity() != null) {
                    handler.postDelayed(new HotspotCheckTask(this), 300);
                }
            }
        }
        // Last, so PermissionFragment refreshes its rows after all of the above.
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // Back always leaves the whole transfer flow and reports the press as handled.
        TransferUtils.exitTransfer(getActivity());
        return true;
    }

    @Override
    public void bindViews() {
        hotspotListener = new HotspotManager.HotspotListener() {
            @Override
            public void onStarted2() {
                if (hotspotIcon != null) {
                    Animation animation = hotspotIcon.getAnimation();
                    if (animation != null) {
                        animation.cancel();
                    }
                    hotspotIcon.setClickable(true);
                }
               retryJump();
            }

            // Hotspot stopped: the button is updated and refreshHotspotState decides whether to
            // jump anyway.
            @Override
            public void onStopped2() {
                updateStateAnimated(netBtn, netState, true);
                refreshHotspotState();
            }

            @Override
            public void onFailed2(int e) {
                updateStateAnimated(netBtn, netState, false);
            }
        };

        super.bindViews();
        hotspotLayout.setVisibility(View.GONE);
        netBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT == 25) {
                    HotspotManager manager = HotspotManager.getInstance();
                    // sessionSeed is set before the SSID is built, and the password is derived from
                    // that same SSID. onResume relies on this pairing when it checks the running
                    // hotspot.
                    manager.sessionSeed = String.valueOf(System.currentTimeMillis());
                    String ssid = manager.buildSsid();
                    String password = HotspotManager.buildPassword(ssid);
                    // "wifi" is the value of Context.WIFI_SERVICE.
                    WifiManager wifiManager = (WifiManager) manager.context.getSystemService("wifi");
                    WifiCipherType cipherType = WifiCipherType.WIFICIPHER_WPA2;
                    WifiConfiguration configuration = new WifiConfiguration();
                    configuration.SSID = ssid;
                    configuration.preSharedKey = password;
                    // Bit 1 is WifiConfiguration.KeyMgmt.WPA_PSK, which matches the preSharedKey
                    // set above.
                    configuration.allowedKeyManagement.set(1);
                    // Apply the hotspot configuration through the hidden WifiManager API
                    try {
                        // Any reflection failure is only printed, so settings still open whether
                        // or not the configuration was applied.
                        Method method = wifiManager.getClass()
                                .getMethod("setWifiApConfiguration", configuration.getClass());
                        method.setAccessible(true);
                        method.invoke(wifiManager, configuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The boolean result of openHotspotSettings becomes the flag that onResume
                    // checks and clears.
                    awaitingConfigReturn = openHotspotSettings(true);

                }else {
                    // On other levels the button acts only for a foreign hotspot on O or above,
                    // the same case in which setHotspotState shows the disable prompt.
                    if (HotspotManager.getInstance().isForeignHotspotActive()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            awaitingSelfReturn = openHotspotSettings(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBluetoothReady() {
        Log.e("test", "onBluetoothOpened");

        // This uses the same permission-gated 300 ms check-and-jump as onResume, and also needs a
        // live activity.
        if (!hasRequiredPermissions(getActivity())) {
            return;
        }
        Log.e("test", "onBluetoothOpened1");
        if (getActivity() == null) {
            return;
        }
        handler.postDelayed(new HotspotCheckTask(this), 300);
    }

    @Override
    public void refreshAllStates() {
        super.refreshAllStates();


        boolean foreignHotspotActive = HotspotManager.getInstance().isForeignHotspotActive();

        netIcon.setImageResource(DrawableIds.hotspot);
        updateStateAnimated(netBtn, netState, false);
    }

    @Override
    public void refreshHotspotState() {
        Log.e(TAG, "toCheckJump");
        // Serialized on lock, so calls from the listener callbacks and from retryJump run one at a
        // time.
        synchronized (lock) {
            ActionActivity context = (ActionActivity) getActivity();
            // Storage permission is requested on every refresh, before the requirements are
            // checked.
            context.requestStoragePermission();

           // If any requirement is missing, the superclass refresh runs instead and no jump
           // happens.
           if (!hasRequiredPermissions(context)) {
                super.refreshHotspotState();
                return;
            }
            String ssid = null;
            String pwd = null;
            // On SDK 25 the jump carries the running hotspot's SSID and password, and is abandoned
            // if the hotspot is inactive or either value is empty. On other levels both values
            // stay null.
            if (Build.VERSION.SDK_INT == 25 ) {
                ssid = HotspotManager.getInstance().getSsid();
                pwd = HotspotManager.getInstance().getPassword();
                if (!HotspotManager.getInstance().isHotspotActive() || TextUtils.isEmpty(ssid)
                        || TextUtils.isEmpty(pwd)) {
                    updateStateAnimated(netBtn, netState, false);
                    return;
                }
            }

            TransferUtils.jumpToTransfer(context, ssid, pwd);
        }
    }

    /**
     * Updates the button with true, then re-enters refreshHotspotState, which decides whether to
     * jump.
     */
    public final void retryJump() {
       String ssid = HotspotManager.getInstance().getSsid();
        String password = HotspotManager.getInstance().getPassword();
        updateStateAnimated(netBtn, netState, true);
        refreshHotspotState();
    }

    /**
     * true shows the row with the disable texts. false restores the normal texts and hides the
     * row, except on SDK 25, where the row stays visible for the configuration button.
     */
    public final void setHotspotState(boolean isOn) {
        if (isOn) {
            netLayout.setVisibility(View.VISIBLE);
            netDesc.setText(Strings.permission_hotspot_disable_title);
            netSubdesc.setText(Strings.permission_hotspot_disable_subtitle);
        } else {
            if(!(Build.VERSION.SDK_INT == 25)) {
                netLayout.setVisibility(View.GONE);
            }
            netDesc.setText(Strings.permission_hotspot_title);
            netSubdesc.setText(Strings.permission_hotspot_subtitle);
        }
    }

    /**
     * The button state changes only on SDK 25; the title and subtitle are always reset to the
     * normal hotspot texts.
     */
    public final void updateStatusText(boolean isOn) {
        if (Build.VERSION.SDK_INT == 25) {
            if (isOn) {
                updateStateAnimated(netBtn, netState, true);
            } else {
                updateStateAnimated(netBtn, netState, false);
            }
        }
        netDesc.setText(Strings.permission_hotspot_title);
        netSubdesc.setText(Strings.permission_hotspot_subtitle);
    }

    /**
     * Checks in order: location permission (or below M), storage permission, write-settings
     * permission (needed only at SDK 25 or lower), location services on M and above, Bluetooth
     * enabled, and then hotspot state. A null activity returns false.
     */
    public static boolean hasRequiredPermissions(Activity context) {
        boolean writePermissions = false;
        if (context != null) {
            if (TransferUtils.hasLocationPermission(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (TransferUtils.hasStoragePermission(context)) {
                    if (Build.VERSION.SDK_INT > 25 ||  TransferUtils.canWriteSystemSettings(context)) {
                        // granted
                        writePermissions = true;
                    } else {
                        Log.e("PermissionManager", "write system setting permission missing.");
                    }
                } else {
                    Log.e("PermissionManager", "write storage permission missing.");
                }
            } else {
                Log.e("PermissionManager", "location permission missing.");
            }
        }

        if (!writePermissions) {
            return false;
        }

        boolean hasLocationProvider = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (!hasLocationProvider) {
            hasLocationProvider = TransferUtils.isLocationServiceEnabled(context);
        }

        if (!hasLocationProvider) {
            return false;
        }

        if (!HotspotUtils.isBluetoothEnabled()) {
            return false;
        }

        // A hotspot reported as running passes at once. A foreign one passes only below O, where
        // onClick never opens settings for it. With neither, the check passes.
        if ((HotspotManager.getInstance().isRunning())) {
            return true;
        }

        if (HotspotManager.getInstance().isForeignHotspotActive()) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        } else {
            return true;
        }
    }
}
