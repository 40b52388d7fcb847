// Stand-in for the vendor's BLE RFID label printer SDK (ble.BLESupport; a device SDK no registry
// serves): one printer link per app. connect() reports the device connected at once, and each
// bitmap printed for an EPC is answered through the write callback as written (status 0).
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import bluetooth.BluetoothConnectListener;

public class BLESupport {
    private static final BLESupport instance = new BLESupport();

    /** Result of one EPC's write: the EPCs asked, the EPC written, 0 when written. */
    public interface WriteCallback {
        void onWrite(String snList, String snSuccess, Integer writeStatus);
    }

    private BluetoothDevice device;
    private WriteCallback writeCallback;

    public static BLESupport getMInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public BluetoothDevice getDevice(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    public synchronized void connect(BluetoothDevice device, BluetoothConnectListener listener) {
        listener.onStart();
        this.device = device;
        listener.onConnected(device);
    }

    public synchronized boolean isConnected() {
        return device != null;
    }

    public synchronized void disconnect() {
        device = null;
    }

    public synchronized void release() {
        device = null;
        writeCallback = null;
    }

    public synchronized void setWriteCallback(WriteCallback callback) {
        this.writeCallback = callback;
    }

    public void printBitmap(Bitmap bitmap, String epc) {
        WriteCallback callback;
        synchronized (this) {
            if (device == null) {
                throw new IllegalStateException("not connected");
            }
            callback = writeCallback;
        }
        if (callback != null) {
            callback.onWrite(epc, epc, 0);
        }
    }

    public void printBitmaps(List<Bitmap> bitmaps, List<String> epcs) {
        for (int i = 0; i < bitmaps.size(); i++) {
            printBitmap(bitmaps.get(i), epcs.get(i));
        }
    }
}
