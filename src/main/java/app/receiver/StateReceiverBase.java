/*
 * Subclasses register for BluetoothAdapter.ACTION_STATE_CHANGED and get a callback only for the
 * two final states.
 */
package app.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the adapter's ACTION_STATE_CHANGED broadcasts into onStateOn and onStateOff.
 */
public abstract class StateReceiverBase extends BroadcastReceiver {

    public abstract void onStateOn();

    public abstract void onStateOff();

    @Override
    public void onReceive(Context context, Intent intent) {
        // TURNING_ON, TURNING_OFF and the ERROR default for a missing extra match neither branch
        // and are ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            onStateOn();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            onStateOff();
        }
    }
}
