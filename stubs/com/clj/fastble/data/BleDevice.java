// Stand-in for FastBle's BleDevice (com.clj.fastble, not served by any registry): a Bluetooth
// device found by its MAC address.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    @Override
    public String toString() {
        return getMac();
    }
}
