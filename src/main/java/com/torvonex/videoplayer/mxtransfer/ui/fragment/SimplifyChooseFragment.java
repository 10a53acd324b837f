/*
 * Shows nearby share receivers, found by Wi-Fi scanning, as a four-column grid and reports choices
 * and availability to the host activity. When the view is created it registers itself with the
 * shared ConnectSession from HotspotSession and, if that session has no WifiScanner yet, builds
 * one, registers its broadcast receiver and posts it to its handler. Each onScanResults call
 * filters SSIDs by prefix, tells the host whether any remain and diffs the new list into the
 * adapter. onDestroyView stops the scan and removes this listener.
 */
package com.torvonex.videoplayer.mxtransfer.ui.fragment;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.WifiScanReceiver;
import app.files.WifiScanner;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotSession;
import app.share.permission.BaseFragment;
import app.ui.decoration.GridSpacingDecoration;

import com.torvonex.videoplayer.share.R;

import devices.WifiDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimplifyChooseFragment extends BaseFragment implements ConnectSession.MessageListener {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public WifiDeviceAdapter adapter;
    /**
     * Holds the shared ConnectSession store, not a WifiScanner; set in initViewsAndScan and read
     * in onDestroyView.
     */
    public ConnectSession wifiScanner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simplify_choose, container, false);
        recyclerView = view.findViewById(R.id.rv_receiver_choose);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndScan();
    }

    public void initViewsAndScan() {
        //GridLayoutManager item 间距
        int spanCount = 4;
        // Four dp_8 offsets are passed first, then four dp_16 offsets.
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        int smallSpacing = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(
                smallSpacing, smallSpacing, smallSpacing, smallSpacing,
                spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(itemDecoration);

        // A tapped SSID reaches the host only if it implements WifiChooseListener; otherwise the
        // tap is ignored.
        adapter = new WifiDeviceAdapter(ssid -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof WifiChooseListener) {
                ((WifiChooseListener) activity).onDeviceSelected(ssid);
            }
        });
        // A non-reversed vertical grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        wifiScanner = HotspotSession.getInstance().store;
        // The listener is added before scanning starts so the first results reach this fragment.
        wifiScanner.addListener(SimplifyChooseFragment.this);
        // Start the broadcast based scan only once per scanner
        ConnectSession scanner = this.wifiScanner;
        if (scanner.wifiScanner == null) {
            WifiScanner receiverScanner = new WifiScanner(scanner.context, scanner);
            scanner.wifiScanner = receiverScanner;
            // Receiver and filter are built only once; the filter covers scan results, Wi-Fi state
            // and RSSI changes.
            if (receiverScanner.receiver == null) {
                receiverScanner.receiver = new WifiScanReceiver(receiverScanner);
                (receiverScanner.filter = new IntentFilter()).addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                receiverScanner.filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                receiverScanner.filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            }
            // Registers on the session's context rather than the fragment's, then runs the scanner
            // by posting it to its own handler.
            receiverScanner.context.registerReceiver(receiverScanner.receiver, receiverScanner.filter);
            receiverScanner.handler.post(receiverScanner);
            Log.i("WifiReceiverScanner", "start");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectSession scanner = this.wifiScanner;
        if (scanner != null) {
            scanner.stopScan();
            // Removal locks the listener list itself.
            synchronized (scanner.listeners) {
                scanner.listeners.remove(this); //重要！！， 会造成fragment对象无法释放
            }
        }
    }

    @Override
    public void onScanResults(List<ScanResult> currentScanRes) {
        // A null result list leaves the current grid unchanged.
        if (currentScanRes == null) return;

        ArrayList<String> receivers = new ArrayList<>();
        for (ScanResult result : currentScanRes) {
            // Keeps SSIDs in scan order, duplicates included; "MxShare-1" passes, "HomeNet" does
            // not.
            if (result.SSID.startsWith("AndroidShare") || result.SSID.startsWith("MxShare")) {
                receivers.add(result.SSID);
            }
        }

        // The host is told on every callback, even when availability has not changed.
        boolean hasDevices = !receivers.isEmpty();
        FragmentActivity activity = getActivity();
        if (activity instanceof WifiChooseListener) {
            ((WifiChooseListener) activity).onWifiAvailabilityChanged(hasDevices);
        }

        // 提交新列表
        List<String> oldReceivers = adapter.ssidList;
        adapter.ssidList = receivers;

        // 使用 DiffUtil 更新列表
        ReceiverDiffCallback callback = new ReceiverDiffCallback(oldReceivers, receivers);
        // Diffing runs with move detection on the thread delivering the results.
        DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(adapter);
    }

    /**
     * Compares SSIDs by string equality only; since contents equal identity, changes show only as
     * inserts, removals and moves.
     */
    public static class ReceiverDiffCallback extends DiffUtil.Callback {
        public final List<String> newList;
        public final List<String> oldList;

        public ReceiverDiffCallback(List<String> oldList, List<String> newList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }


    /**
     * Implemented by the host activity to receive availability changes and chosen SSIDs.
     */
    public interface WifiChooseListener {
        void onWifiAvailabilityChanged(boolean isAvailable);

        void onDeviceSelected(String ssid);
    }
}
