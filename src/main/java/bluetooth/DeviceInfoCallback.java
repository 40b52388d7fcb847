/*
 * A single callback that delivers a device's serial, UUID and boxed library version together.
 */
package bluetooth;

public interface DeviceInfoCallback {
    void onResult(String serial, String uuid, Integer libVersion);
}
