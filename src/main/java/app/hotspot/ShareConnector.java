package app.hotspot;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Advertises a short string, such as the encoded hotspot info, as this device's Bluetooth name,
 * so that a sender's Bluetooth scan nearby (HotspotScanner) finds it without typing. close puts
 * a name back, such as the device's own. Each start or close registers the receiver: the owner
 * unregisters it after each. When Bluetooth is off, the name waits for the receiver to see it
 * come on, or with enable Bluetooth is switched on first.
 */
public class ShareConnector {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                applyName();
            }
        }
    };
    public String name;

    public ShareConnector(Context context) {
        this.context = context;
    }

    public void start(String name, boolean enable) {
        setName(name, enable);
    }

    public void close(String name, boolean enable) {
        setName(name, enable);
    }

    public final void setName(String name, boolean enable) {
        this.name = name;
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            applyName();
        } else if (enable) {
            adapter.enable();
        }
    }

    /**
     * The adapter takes a new name a moment after it is given, so it is given again each second
     * until the adapter reports it.
     */
    public final void applyName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (name == null || adapter == null || !adapter.isEnabled()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        adapter.setName(name);
        if (!TextUtils.equals(adapter.getName(), name)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyName();
                }
            }, 1000);
        }
    }
}
