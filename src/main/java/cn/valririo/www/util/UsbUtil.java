package cn.valririo.www.util;

import android.hardware.usb.UsbDevice;

/** Names a USB device the same way each time it is plugged into the same port. */
public class UsbUtil {

    /** vendor id, product id and the device's bus path, e.g. "1155_22304_/dev/bus/usb/001/002". */
    public static String getDeviceKey(UsbDevice device) {
        return device.getVendorId() + "_" + device.getProductId() + "_" + device.getDeviceName();
    }

    public static boolean isSameUsbDevice(UsbDevice a, UsbDevice b) {
        return a != null && b != null && getDeviceKey(a).equals(getDeviceKey(b));
    }
}
