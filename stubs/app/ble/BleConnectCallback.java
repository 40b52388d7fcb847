// Stand-in for FastBle's connect callback, which the program uses repackaged under app.ble
// (FastBle is not served by any registry).
package app.ble;

import android.bluetooth.BluetoothGatt;

import app.ble.exception.BleException;

import com.clj.fastble.data.BleDevice;

public abstract class BleConnectCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
