package app.printer;

import cn.valririo.www.hardware.printer.oject.PrintJob;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * ESC/POS printer on the network: each job dials printerIp on port 9100 (ConnectionPool), is
 * written to the socket and the connection is closed after it.
 */
public abstract class BasePrinter2 extends AbstractPrinter {
    public static final int PORT = 9100;
    /**
     * Pause after a connect attempt before the job is written, in ms.
     */
    protected static final long PRINTER_INIT_ERR_DELAY = 100;

    protected long printerId;
    protected String printerIp = "";
    protected boolean alive;
    protected byte[] cutCommand = cutFullBytes;
    private PrinterConnection connection;

    public BasePrinter2(int printerIndex) {
        this.printerIndex = printerIndex;
    }

    public abstract boolean connect();

    public boolean isAlive() {
        return alive;
    }

    @Override
    public boolean isReady() {
        return alive;
    }

    /**
     * Connects for the job; false (and status 4) when the printer cannot be reached.
     */
    @Override
    public boolean checkInitAndPrint(PrintJob job) {
        connect();
        return super.checkInitAndPrint(job);
    }

    @Override
    protected boolean checkReady() {
        return alive;
    }

    protected synchronized void connectTo(String ip) {
        connection = ConnectionPool.acquire(ip, PORT);
        alive = connection.isAvailable();
        setState(alive ? 1 : 4);
    }

    public synchronized PrinterConnection getConnection() {
        return connection;
    }

    @Override
    protected synchronized OutputStream getOutputStream() {
        return connection == null ? null : connection.getOutputStream();
    }

    protected synchronized InputStream openInputStream() {
        return connection == null ? null : connection.getInputStream();
    }

    protected void setState(int state) {
        setStatusCode(state);
    }

    public synchronized void closePrinter() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        alive = false;
    }

    @Override
    protected boolean startPrint(PrintJob job) {
        return completePrint();
    }

    /**
     * Flushes the job to the printer and closes the connection.
     */
    protected boolean completePrint() {
        boolean success = super.startPrint(currentJob);
        closePrinter();
        return success;
    }

    public String getHostAddress() {
        return printerIp;
    }

    /**
     * Prints one job now, outside the queue.
     */
    public boolean print(PrintJob job) throws Exception {
        return printJob(job);
    }

    @Override
    public void close() {
        closePrinter();
    }
}
