// Stand-in for Bluetooth (a device): Robolectric's ShadowBluetoothAdapter plus the air between
// phones. The name that an adapter is given (setName, as ShareConnector advertises with) is put
// in a folder that every process on this machine shares (java.io.tmpdir/share-bluetooth-air, one
// file per process), and startDiscovery reports each name found there as a device nearby
// (ACTION_FOUND with EXTRA_DEVICE and EXTRA_NAME), then ACTION_DISCOVERY_FINISHED twelve seconds
// later, as a real scan does; enable broadcasts the state change as a real adapter does. Registered in
// src/test/resources/robolectric.properties (shadows=).
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(BluetoothAdapter.class)
public class ShadowBluetoothAir extends ShadowBluetoothAdapter {
    static final File AIR = new File(System.getProperty("java.io.tmpdir"), "share-bluetooth-air");
    static final long PID = ProcessHandle.current().pid();
    static final File OWN = new File(AIR, String.format("02:00:00:%02X:%02X:%02X", (PID >> 16) & 255, (PID >> 8) & 255, PID & 255));

    public ShadowBluetoothAir() {
        // a new adapter (a new app) has advertised nothing yet
        OWN.delete();
    }

    @Implementation
    protected boolean setName(String name) {
        super.setName(name);
        AIR.mkdirs();
        try {
            Files.write(OWN.toPath(), name.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        OWN.deleteOnExit();
        return true;
    }

    @Implementation
    protected boolean enable() {
        super.enable();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        return true;
    }

    @Implementation
    protected boolean startDiscovery() {
        super.startDiscovery();
        File[] heard = AIR.listFiles();
        for (File file : heard == null ? new File[0] : heard) {
            String name;
            try {
                name = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                continue;
            }
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(file.getName());
            ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            found.putExtra(BluetoothDevice.EXTRA_NAME, name);
            RuntimeEnvironment.getApplication().sendBroadcast(found);
        }
        // A new discovery ends 12 s after its own start, not with the end of one before it.
        main.removeCallbacks(finishDiscovery);
        main.postDelayed(finishDiscovery, 12000);
        return true;
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private final Runnable finishDiscovery = () -> {
        if (isDiscovering()) {
            cancelDiscovery();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    };
}
