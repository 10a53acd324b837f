package app.hotspot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/**
 * Bluetooth discovery of receivers nearby: a receiver advertises its hotspot info as its Bluetooth
 * name (ShareConnector), and each name heard (ACTION_FOUND, EXTRA_NAME) goes to the listener as a
 * hotspot string. A discovery that ends is reported as a timeout, to the listener and to those
 * waiting on it for a hotspot: final once the scan has run for timeoutMillis. Bluetooth coming on
 * or going off is reported as a state change.
 */
public class HotspotScanner {
    public final Context context;
    public final ScanListener listener;
    public final long timeoutMillis = 20000;
    public long startTime;
    public boolean registered;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                listener.onHotspotString(intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                boolean giveUp = SystemClock.elapsedRealtime() - startTime >= timeoutMillis;
                listener.onTimeout(giveUp);
                // Those waiting on the search for a hotspot (a connector) hear it too.
                if (listener instanceof HotspotSearchManager) {
                    for (HotspotSearchManager.HotspotListener waiting : ((HotspotSearchManager) listener).listenersSnapshot()) {
                        if (waiting instanceof ScanListener) {
                            ((ScanListener) waiting).onTimeout(giveUp);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }
    };

    public HotspotScanner(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts a discovery round; false when Bluetooth is missing or off, or refuses.
     */
    public boolean scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return adapter.startDiscovery();
    }

    /**
     * Listens for what discovery hears and starts a round. The timeout counts from the first start
     * after a reset.
     */
    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        scan();
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        cancelDiscovery();
    }

    public void reset() {
        startTime = 0;
        cancelDiscovery();
    }

    public final void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public interface ScanListener {
        void onHotspotString(String hotspotString);

        default void onBluetoothStateChanged(Boolean enabled) {
        }

        default void onTimeout(Boolean giveUp) {
        }
    }
}
