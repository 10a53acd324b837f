/*
 * Sender-side screen that scans Wi-Fi for receivers and draws them around a radar view.
 * bindTipButton wires the views, registers this fragment on the ConnectSession held by
 * HotspotSession, starts a WifiScanner if the session has none, and starts the radar.
 * onScanResults keeps SSIDs with known prefixes. Up to 12 become entries in ReceiverDrawLayout.
 * With more, this screen is replaced by MoreReceiverFragment once, and later lists are posted as
 * PathList events. The listener is removed in onDestroy or onConnectFallback.
 */
package app.share.permission;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvonex.videoplayer.mxtransfer.ui.view.RadarScanView;
import com.torvonex.videoplayer.mxtransfer.ui.view.ReceiverDrawLayout;

import app.util.TransferUtils;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotSession;
import e.d.u.a.ui.PathList;
import e.d.u.a.ui.TopBarHelper;
import app.files.WifiScanReceiver;
import app.files.WifiScanner;

import java.util.ArrayList;
import java.util.List;

public class ReceiverChooseFragment extends ConnectFragment implements ConnectSession.MessageListener {
    public boolean moreChoosePending;
    public ConnectSession scanner;
    public RadarScanView radarView;
    public ReceiverDrawLayout receiverLayout;
    public TextView deviceNameView;
    public TextView tipView;
    public boolean isFromOut;

    /**
     * fromOut selects the back behaviour; onViewCreated reads it from the arguments.
     */
    public static ReceiverChooseFragment newInstance(boolean fromOut) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOut", fromOut);
        ReceiverChooseFragment fragment = new ReceiverChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scanner.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (radarView != null) {
            // Drops any pending message 1, the one bindTipButton sends to start the radar, and
            // sets stopped on the view.
            radarView.animHandler.removeMessages(1);
            radarView.stopped = true;
        }
    }

    @Override
    public void onConnectFallback() {
        // Scan results stop arriving here once the connection falls back.
        scanner.removeListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // When opened from outside, back exits the whole transfer flow; otherwise the superclass
        // handles it. The press is reported handled either way.
        if(isFromOut) {
            TransferUtils.exitTransfer(getActivity());
        } else {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void bindTipButton() {
        super.bindTipButton();
        radarView = (RadarScanView) rootView.findViewById(ViewIds.radarView);
        receiverLayout = (ReceiverDrawLayout)rootView.findViewById(ViewIds.receiver_layout);
        deviceNameView = (TextView) rootView.findViewById(ViewIds.iv_device);
        deviceNameView.setText(TransferUtils.getDeviceName());
        tipView = (TextView) rootView.findViewById(ViewIds.tip);
        // scanner is the shared store, so its wifiScanner is kept across instances of this
        // fragment.
        scanner = HotspotSession.getInstance().store;
        scanner.addListener(this);
        // Start the Wi-Fi scanner once per session
        if (scanner.wifiScanner == null) {
            WifiScanner wifiScanner = new WifiScanner(scanner.context, scanner);
            scanner.wifiScanner = wifiScanner;
            // The receiver and filter are built only if absent; the filter covers scan results,
            // Wi-Fi state changes and signal-strength changes.
            if (wifiScanner.receiver == null) {
                wifiScanner.receiver = new WifiScanReceiver(wifiScanner);
                wifiScanner.filter = new IntentFilter();
                wifiScanner.filter.addAction("android.net.wifi.SCAN_RESULTS");
                wifiScanner.filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                wifiScanner.filter.addAction("android.net.wifi.RSSI_CHANGED");
            }
            wifiScanner.context.registerReceiver(wifiScanner.receiver, wifiScanner.filter);
            // Posting the scanner itself as a Runnable on its own handler starts scanning.
            wifiScanner.handler.post(wifiScanner);
            Log.i("WifiReceiverScanner", "start");
        }
        Handler radarHandler = radarView.animHandler;
        // Message 1 starts the radar animation; it is skipped if the view has no handler.
        if (radarHandler != null) {
            radarHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        bindTipButton();
        // isFromOut is read after bindTipButton and is used only on back press.
        if (arguments != null) {
            isFromOut = arguments.getBoolean("fromOut");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        // Ignored when the fragment is detached or when no result list arrives.
        if (getActivity() == null || results == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ScanResult result : results) {
            // Only SSIDs starting with AndroidShare or MxShare count as receivers; duplicates are
            // kept.
            if (result.SSID.startsWith("AndroidShare") || result.SSID.startsWith("MxShare")) {
                list.add(result.SSID);
            }
        }
        if (list.size() > 0) {
            // With 1 to 12 matches, each gets its own entry and a new DeviceSelectCallback on
            // every scan, e.g. 5 matches add 5 entries.
            if (list.size() <= 12) {
                tipView.setText(getResources().getString(Strings.sender_scaned_bottom_tip));
                for (String ssid : list) {
                    receiverLayout.addEntry(ssid, new DeviceSelectCallback(this));
                }
            } else {
                // With 13 or more, the first time swaps to MoreReceiverFragment with the list.
                // moreChoosePending then stays true, so later lists go out as PathList events to
                // that screen.
                if (!moreChoosePending) {
                    moreChoosePending = true;
                    FragmentActivity contextActivity = getActivity();
                    // Removes this screen and any earlier more-receiver screen before adding the
                    // new one under the moreChoose tag.
                    TransferUtils.removeFragment(contextActivity, "chooseReceier");
                    String hasBackStackTag = "moreChoose";
                    TransferUtils.removeFragment(contextActivity, hasBackStackTag);

                    Activity context = getActivity();
                    Fragment fragment = new MoreReceiverFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("more_waiter", list);
                    fragment.setArguments(bundle);
                    String tagName = "moreChoose";
                    int containerViewId = ViewIds.fragment_container;
                    TransferUtils.showFragment(context, tagName, containerViewId, fragment);

                    Resources res = context.getResources();
                    String title = res.getString(Strings.sender_title);

                    TopBarHelper.showBackTopBarWithTitle(context, title);
                } else {
                        PathList msg = new PathList(list);
                        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        rootView = inflater.inflate(LayoutIds.fragment_choose_receiver, null);

        return rootView;
    }
}
