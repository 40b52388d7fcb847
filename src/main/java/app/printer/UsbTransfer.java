/*
 * Writes a byte array to a USB bulk endpoint in chunks of at most MAX_TRANSFER bytes. Each step
 * moves forward by the count bulkTransfer reports, and the first negative result ends the write
 * with an IOException.
 */
package app.printer;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

/**
 * Bulk writes to a USB printer, in pieces the endpoint takes at once.
 */
public class UsbTransfer {
    private static final int MAX_TRANSFER = 16384;

    public static void bulkWrite(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] data, int timeout) throws IOException {
        int offset = 0;
        while (offset < data.length) {
            // Each chunk is the remainder capped at 16384, so a 40000-byte array goes as 16384,
            // 16384 and 7232 when every transfer takes its whole chunk.
            int len = Math.min(MAX_TRANSFER, data.length - offset);
            int sent = connection.bulkTransfer(endpoint, data, offset, len, timeout);
            if (sent < 0) {
                throw new IOException("USB write failed at " + offset);
            }
            offset += sent;
        }
    }
}
