package app.printer;

import java.io.OutputStream;

import cn.valririo.www.mo.LocalUserPrinter;

/**
 * Label printer on the network: the labels go to the address of its printer setting (labelConfig)
 * on port 9100, one connection per job.
 */
public class LabelPrinter extends BaseLabelPrinter {
    protected LocalUserPrinter labelConfig;
    private PrinterConnection connection;

    public LabelPrinter(long ticketId) {
        jobIndex = ticketId;
        printerType = 1;
    }

    @Override
    protected OutputStream createOutputStream() {
        if (labelConfig == null) {
            return null;
        }
        connection = ConnectionPool.acquire(labelConfig.getIp(), BasePrinter2.PORT);
        return connection.isAvailable() ? connection.getOutputStream() : null;
    }

    @Override
    protected boolean completePrint() {
        boolean success = super.completePrint();
        closePrinter();
        return success;
    }

    @Override
    public void closePrinter() {
        super.closePrinter();
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
