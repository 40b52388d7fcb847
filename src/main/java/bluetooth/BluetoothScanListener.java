/*
 * Callbacks for a Bluetooth scan: devices found or lost, bonding, scan error codes, and the end of
 * discovery.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothScanListener {
    void onDeviceFound(BluetoothDevice device);

    void onDeviceLost(BluetoothDevice device);

    void onScanError(int errorCode);

    void onDeviceBonded(BluetoothDevice device);

    void onDiscoveryFinished();
}
