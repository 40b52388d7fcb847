/*
 * Callbacks for one Bluetooth connection attempt: its start, the connected device, or a failure.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothConnectListener {
    void onStart();

    void onConnected(BluetoothDevice device);

    void onFailure(Throwable throwable);
}
