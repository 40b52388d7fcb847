/*
 * Drives a receipt printer behind a USB-to-serial adapter through Android's USB host API. The
 * constructor only stores the device and UsbManager. initPrinter must succeed before printing,
 * because it opens the connection, claims interface 0, sets up the serial line with CDC control
 * requests and only then creates the output stream. sendBuffer passes an inherited byte buffer to
 * that stream, which finds a bulk OUT endpoint on first write and sends through
 * UsbTransfer.bulkWrite. closeConnection undoes this and clears the flag behind isOpen and
 * isConnected.
 */
package app.printer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.startup.AppConfig2;
import res.StringResIds;
import log.AppLog;

import java.io.IOException;
import java.io.OutputStream;

public class UsbReceiptPrinter extends AbstractPrinter {
    /**
     * Resolved once when the class loads, so AppConfig2.context must already be set before this class
     * is first touched.
     */
    public static final String printerName = AppConfig2.context.getString(StringResIds.printer_name_usb_serial_receipt);
    /**
     * Passed as the timeout of each bulkWrite call that the inner stream makes.
     */
    private final int timeout = 4000;
    /**
     * Set only at the end of a fully successful initPrinter and cleared by closeConnection.
     */
    private boolean initialized = false;

    private UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbOutputStream outputStream;

    public UsbReceiptPrinter(Context ctx, UsbDevice device) {
        super();
        codeType = 2;
        usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        this.device = device;
        id = PaperUtils.IdUtil();
    }


    @Override
    public boolean initPrinter() {
        if (!hasDevice()) {
            return false;
        }

        AppLog.logger.log("XXXXX initPrinter start");
        // Null means the device could not be opened, and nothing is held yet, so there is nothing
        // to close.
        if ((connection = usbManager.openDevice(device)) == null) {
            return false;
        }
        AppLog.logger.log("XXXXX initPrinter start 111");

        if (device.getInterfaceCount() == 0) {
            connection.close();
            return false;
        }

        // Forcing the claim detaches any kernel driver from interface 0, and each failure path
        // from here closes the connection before returning false.
        if (!connection.claimInterface(device.getInterface(0), true)) {
            connection.close();
            return false;
        }

        // CDC SET_CONTROL_LINE_STATE
        int retry = 10;
        // Makes up to 10 attempts. This request carries no data, so success returns 0, and after
        // 10 other results retry is 0 and setup aborts.
        while (retry > 0 && connection.controlTransfer(0x21, 34, 0, 0, null, 0, 200) != 0) {
            retry--;
        }

        if (retry <= 0) {
            connection.close();
            return false;
        }

        // CDC SET_LINE_CODING: 9600 baud, 1 stop bit, no parity, 8 data bits
        int i = 10;
        byte[] lineCoding = new byte[]{Byte.MIN_VALUE, 37, 0, 0, 0, 0, 8};
        // Only a negative result counts as failure here, since a successful transfer returns a
        // non-negative byte count.
        while (i > 0 && connection.controlTransfer(33, 32, 0, 0, lineCoding, 7, 200) < 0) {
            i--;
        }

        if (i <= 0) {
            connection.close();
            return false;
        }

        AppLog.logger.log("XXXXX initPrinter start 444");
        outputStream = new UsbOutputStream();
        initialized = true;
        AppLog.logger.log("XXXXX initPrinter end");

        return true;
    }

    @Override
    protected void sendBuffer() {
        try {
            // The global flag picks which inherited buffer is sent, and write errors are printed
            // but not passed to the caller.
            if (AppConfig2.useAltBuffer) {
                outputStream.write(altPrintBytes);
            } else {
                outputStream.write(printBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void closeConnection() {
        // The null checks let this run after a failed or skipped initPrinter, and interface 0 is
        // released before the connection closes.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            if (device.getInterfaceCount() > 0) {
                connection.releaseInterface(device.getInterface(0));
            }
            connection.close();
        }
        initialized = false;
    }

    @Override
    public boolean isOpen() {
        return initialized;
    }

    @Override
    public boolean isConnected() {
        return initialized;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public boolean hasDevice() {
        return device != null;
    }

    @Override
    public String getPrinterName() {
        return printerName;
    }

    @Override
    protected OutputStream getOutputStream() {
        return outputStream;
    }


    class UsbOutputStream extends OutputStream {
        UsbEndpoint endpoint = null;

        private UsbEndpoint findOutEndpoint() {
            // The first bulk OUT endpoint of interface 0 is cached, and while none is found the
            // claim and search repeat on every write.
            if (endpoint == null) {
                if (device.getInterfaceCount() == 0) return null;
                UsbInterface inter = device.getInterface(0);
                if (connection.claimInterface(inter, true)) {
                    for (int i = 0; i < inter.getEndpointCount(); i++) {
                        UsbEndpoint out = inter.getEndpoint(i);
                        if (out.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && out.getDirection() == UsbConstants.USB_DIR_OUT) {
                            endpoint = out;
                            break;
                        }
                    }
                }
            }

            return endpoint;
        }

        @Override
        public void write(int b) throws IOException {

        }

        @Override
        public void write(byte[] b) throws IOException {
            AppLog.logger.log("XXXXX PrintEscByUsb2Serial write byte[]");
            int len = b.length;
            if (len == 0) {
                return;
            }
            UsbEndpoint endOut = findOutEndpoint();
            AppLog.logger.log("XXXXX PrintEscByUsb2Serial endOut = " + endOut);
            // Without such an endpoint the bytes are not sent and no exception is raised.
            if (endOut != null) {
                UsbTransfer.bulkWrite(connection, endOut, b, timeout);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            AppLog.logger.log("XXXXX PrintEscByUsb2Serial write byte[] count");
            int _len = b.length;
            if (_len == 0) {
                return;
            }
            // Rejects an offset at or past the end and a range that runs off the array: with 10
            // bytes, off 4 and len 6 pass but len 7 throws. An empty array returns before this
            // check.
            if ((_len <= off) || (_len < len) || (_len < off + len)) {
                throw new IOException("打印长度出错");
            }
            // The range is copied into an array of its own because bulkWrite is given a whole
            // array.
            byte[] temp = new byte[len];
            System.arraycopy(b, off, temp, 0, off + len - off);
            UsbEndpoint endOut = findOutEndpoint();
            AppLog.logger.log("XXXXX PrintEscByUsb2Serial endOut = " + endOut);
            if (endOut != null) {
                UsbTransfer.bulkWrite(connection, endOut, temp, timeout);
            }
        }
    }
}
