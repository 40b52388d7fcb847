/*
 * Drives a label printer on a serial device path. The constructor only records the path and name;
 * connect opens the port at the configured label baud rate and takes its streams, and close
 * releases them. State lives in the inherited connected flag and streams: getStatus maps the flag
 * to 0 or 3, and a failed open also sets status code 4. Equality ignores the path, so all
 * instances of this exact class compare equal.
 */
package app.printer;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import log.AppLog;
import res.StringResIds;
import app.startup.AppConfig2;

public class SerialLabelPrinter extends AbstractPrinter {
    protected String printerName;
    protected String portPath;
    private SerialPort serialPort;

    /**
     * Streams are closed only while a port is held. Their references are nulled so a later
     * openSerialPort fetches fresh ones. connected is cleared even when no port was open.
     */
    public void closeStreams() {
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }

            serialPort.close();
            serialPort = null;
        }

        connected = false;
    }

    /**
     * An existing port is reused. A new one is opened only when the path exists and is writable.
     * Open failures are printed and leave the port null rather than propagating.
     */
    public synchronized void openSerialPort() {
        AppLog.logger.debug("SerialPrinter getSerialPort = " + portPath);
        if (serialPort == null) {
            File file = new File(portPath);
            if (file.exists() && file.canWrite()) {
                AppLog.logger.debug("SerialPrinter labelBaudRate = " + AppConfig2.labelBaudRate);
                try {
                    serialPort = new SerialPort(new File(portPath), AppConfig2.labelBaudRate, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Streams are fetched only when missing, so repeated calls keep the ones already held.
        if (outputStream == null && serialPort != null) {
            outputStream = serialPort.getOutputStream();
        }

        if (inputStream == null && serialPort != null) {
            inputStream = serialPort.getInputStream();
        }

        AppLog.logger.debug("mSerialPort = " + serialPort);
        // Status 4 is recorded only on failure; success does not reset it here.
        if (serialPort == null) {
            connected = false;
            setStatusCode(4);
        }
    }

    protected boolean isReady() {
        // Any call to isReady throws AbstractMethodError at runtime.
        throw new AbstractMethodError();
    }

    @Override
    public boolean connect() {
        openSerialPort();
        // Only the output stream is required; a missing input stream does not block the
        // connection.
        if (serialPort != null && outputStream != null) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;
    }

    @Override
    public String getName() {
        AppLog.logger.debug("serialLabelPath getName " + portPath);
        // For this specific device node, a null name is returned when the node is absent; any
        // other path always yields the configured name.
        if (portPath.equals("/dev/ttySerialLabelPrinter")) {
            if (new File(portPath).exists()) {
                return printerName;
            } else {
                return null;
            }
        } else {
            return printerName;
        }
    }

    @Override
    protected int getStatus() {
        // 0 when connected, 3 otherwise.
        return connected? 0 : 3;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    protected OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void flush() {
        super.flush();
    }

    @Override
    public boolean equals(Object object) {
        // Subclasses are excluded by the exact class check; hashCode below matches by hashing the
        // class alone.
        return object != null && object.getClass() == SerialLabelPrinter.class;
    }

    @Override
    public int hashCode() {
        return SerialLabelPrinter.class.hashCode();
    }

    @Override
    public void close() {
        closeStreams();
    }

    /**
     * Nothing is opened here; connect must be called before output. printerType is fixed at 1 and
     * the paper width is read once from PrintConfig.
     */
    public SerialLabelPrinter(String path) {
        printerName = AppConfig2.context.getString(StringResIds.printer_name_serial_label);
        serialPort = null;
        portPath = path;
        printerType = 1;
        paperWidth = PrintConfig.paperWidth();
        createdAt = System.currentTimeMillis();
    }
}
