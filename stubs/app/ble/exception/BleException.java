// Stand-in for FastBle's BleException, which the program uses repackaged under app.ble (FastBle
// is not served by any registry): why a BLE operation failed.
package app.ble.exception;

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
