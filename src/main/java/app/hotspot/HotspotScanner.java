package app.hotspot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finds the hotspot strings that receivers advertise as their Bluetooth names: a Bluetooth
 * discovery hands the listener each name it hears.
 */
public class HotspotScanner {

    public interface ScanListener {
        void onHotspotString(String hotspotStr);

        void onWifiStateChanged(Boolean enabled);
    }

    public final Context context;
    public final ScanListener listener;
    public boolean registered;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
            if (name == null && device != null) {
                name = device.getName();
            }
            listener.onHotspotString(name);
        }
    };

    public HotspotScanner(Context context, ScanListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Starts a discovery; false when Bluetooth is off or missing.
     */
    public boolean scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        return adapter.isDiscovering() || adapter.startDiscovery();
    }

    /**
     * Ends the running discovery, so the next scan starts a new one.
     */
    public void reset() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public void stop() {
        reset();
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
