// Stand-in for FastBle's MTU callback, which the program uses repackaged under app.ble (FastBle
// is not served by any registry).
package app.ble;

import app.ble.exception.BleException;

public abstract class BleMtuCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
