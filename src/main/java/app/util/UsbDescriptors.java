/*
 * Splits the byte block from getRawDescriptors into separate descriptors, reading each
 * descriptor's length from its first byte and copying that many bytes; a null block gives an empty
 * list.
 */
package app.util;

import android.hardware.usb.UsbDeviceConnection;

import java.util.ArrayList;

public class UsbDescriptors {

    /**
     * 将 UsbRawDescriptors 分割成多个 UsbDescriptor
     */
    public static ArrayList<byte[]> splitRawDescriptors(UsbDeviceConnection usbConnection) {
        ArrayList<byte[]> descriptors = new ArrayList<>();
        byte[] data = usbConnection.getRawDescriptors();

        if (null == data) {
            return descriptors;
        }

        for (int i = 0; i < data.length; ) {
            int len = data[i] & 0xFF;
            // A zero length would never advance i, so the scan stops; a final descriptor that
            // claims more bytes than remain is cut short.
            if (len == 0) {
                break;
            }
            if (i + len > data.length) {
                len = data.length - i;
            }
            byte[] des = new byte[len];
            System.arraycopy(data, i, des, 0, len);
            descriptors.add(des);

            i += len;
        }
        return descriptors;
    }
}
