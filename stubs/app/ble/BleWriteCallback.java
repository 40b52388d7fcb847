// Stand-in for FastBle's write callback, which the program uses repackaged under app.ble (FastBle
// is not served by any registry): called per packet written, or once on failure.
package app.ble;

import app.ble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
