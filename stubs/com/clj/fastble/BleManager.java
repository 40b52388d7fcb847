// Stand-in for FastBle's BleManager (com.clj.fastble, not served by any registry), on Android's
// GATT API: connects to a device by MAC address, asks for an MTU and writes data to a
// characteristic in packets (20 bytes, or MTU - 3 after an MTU change), each sent once the
// device has taken the one before.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.ble.BleConnectCallback;
import app.ble.BleMtuCallback;
import app.ble.BleWriteCallback;
import app.ble.exception.BleException;

import com.clj.fastble.data.BleDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private long connectOverTime = 10000;

    private static class Link {
        BluetoothGatt gatt;
        BleConnectCallback connectCallback;
        BleMtuCallback mtuCallback;
        BleWriteCallback writeCallback;
        int packetSize = 20;
        boolean activeDisconnect;
        byte[] data;
        int offset;
        int count;
        int total;
        BluetoothGattCharacteristic characteristic;
    }

    public BleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setConnectOverTime(long millis) {
        connectOverTime = millis;
    }

    public synchronized void connect(String mac, final BleConnectCallback callback) {
        final BleDevice bleDevice = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        final Link link = new Link();
        link.connectCallback = callback;
        links.put(mac, link);
        callback.onStartConnect();
        link.gatt = bleDevice.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    callback.onDisconnected(link.activeDisconnect, bleDevice, gatt, status);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                handler.removeCallbacksAndMessages(link);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onConnectSuccess(bleDevice, gatt, status);
                } else {
                    callback.onConnectFail(bleDevice, new BleException("discover services failed: " + status));
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                BleMtuCallback mtuCallback = link.mtuCallback;
                link.mtuCallback = null;
                if (mtuCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Here the packet size follows the new MTU (MTU - 3). In FastBle, split
                    // packets keep the size set with setSplitWriteNum, 20 by default, whatever MTU
                    // is agreed.
                    link.packetSize = mtu - 3;
                    mtuCallback.onMtuChanged(mtu);
                } else {
                    mtuCallback.onSetMTUFailure(new BleException("mtu refused: " + status));
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writeNext(link);
                } else if (link.writeCallback != null) {
                    link.writeCallback.onWriteFailure(new BleException("write failed: " + status));
                }
            }
        });
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                link.gatt.disconnect();
                callback.onConnectFail(bleDevice, new BleException("connect timeout"));
            }
        }, link, android.os.SystemClock.uptimeMillis() + connectOverTime);
    }

    private synchronized Link link(BleDevice device) {
        return device == null ? null : links.get(device.getMac());
    }

    public void setMtu(BleDevice device, int mtu, BleMtuCallback callback) {
        Link link = link(device);
        link.mtuCallback = callback;
        if (!link.gatt.requestMtu(mtu)) {
            link.mtuCallback = null;
            callback.onSetMTUFailure(new BleException("mtu request not sent"));
        }
    }

    /**
     * Writes data to the characteristic; with split it goes in packets, each reported to the
     * callback as it is sent.
     */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data,
                      boolean split, boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage,
                      BleWriteCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic characteristic = link == null || link.gatt.getService(UUID.fromString(serviceUuid)) == null
                ? null : link.gatt.getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("no characteristic " + characteristicUuid));
            return;
        }
        // This stub ignores sendNextWhenLastSuccess and intervalBetweenTwoPackage, so each packet
        // always waits for the device's write answer. In FastBle, with sendNextWhenLastSuccess
        // false, packets go out that interval apart without waiting.
        int size = split ? link.packetSize : Math.max(data.length, 1);
        link.writeCallback = callback;
        link.characteristic = characteristic;
        link.data = data;
        link.offset = 0;
        link.count = 0;
        link.total = Math.max((data.length + size - 1) / size, 1);
        writeNext(link);
    }

    private void writeNext(Link link) {
        if (link.count == link.total) {
            return;
        }
        int size = link.total == 1 ? link.data.length : link.packetSize;
        byte[] packet = Arrays.copyOfRange(link.data, link.offset, Math.min(link.offset + size, link.data.length));
        link.offset += packet.length;
        link.characteristic.setValue(packet);
        if (!link.gatt.writeCharacteristic(link.characteristic)) {
            link.writeCallback.onWriteFailure(new BleException("write not sent"));
            return;
        }
        link.count++;
        link.writeCallback.onWriteSuccess(link.count, link.total, packet);
    }

    /**
     * This stopNotify does nothing and takes no service UUID. FastBle's stopNotify(device,
     * service, characteristic) turns off notification of that characteristic.
     */
    public void stopNotify(BleDevice device, String characteristicUuid) {
    }

    public void removeConnectGattCallback(BleDevice device) {
        Link link = link(device);
        if (link != null) {
            // In this stub, connection events still reach the callback given to connect, because
            // the GATT callback holds that callback itself. In FastBle, a removed connect callback
            // is no longer called.
            link.connectCallback = null;
        }
    }

    public void clearCharacterCallback(BleDevice device) {
        Link link = link(device);
        if (link != null) {
            link.writeCallback = null;
            link.mtuCallback = null;
        }
    }

    public synchronized void destroyConnection(BleDevice device) {
        Link link = device == null ? null : links.remove(device.getMac());
        if (link != null) {
            link.gatt.close();
        }
    }

    public void disconnect(BleDevice device) {
        Link link = link(device);
        if (link != null) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }
}
