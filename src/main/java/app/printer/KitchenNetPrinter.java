/*
 * Drives a kitchen printer on the network, taking its IP, name and device type from app
 * configuration according to the printer id. Ids 0 to 3 map to fixed kitchen slots, the
 * default-printer uid maps to the configured default printer, and any other id is looked up among
 * the local user printers. Ordinary jobs are printed by the base class. KDS jobs are written
 * straight to the connection with a cut command, and the printer's 14-byte reply decides whether
 * the job succeeded. connect passes a valid IP to connectTo.
 */
package app.printer;

import android.os.SystemClock;

import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.LocalUserPrinter;

import db.PrinterSettingTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.valririo.www.util.AppUtils;
import res.StringResIds;
import log.AppLog;

/**
 * 网络厨打------------网络打印机
 */

public class KitchenNetPrinter extends BasePrinter2 {
    /**
     * Both names are read from the app context when the class is first initialized, so
     * AppConfig2.context must already be set by then. kitchenAllName labels id 0, and
     * kitchenPrinterName is the base name for ids 1 to 3 and the fallback name.
     */
    public static final String kitchenAllName = AppConfig2.context.getString(StringResIds.kichen_all);
    public static final String kitchenPrinterName = AppConfig2.context.getString(StringResIds.printer_name_kitchen);

    private String printerName;
    /**
     * Stays 0 when the id matches no configured printer.
     */
    private int deviceType = 0;

    public KitchenNetPrinter(final long printerId) {
        super(3);
        printerName = kitchenPrinterName;

        this.printerId = printerId;
        if (printerId == 0) {
            printerIp = AppConfig2.kitchenIp;
            printerName = kitchenAllName;
            deviceType = AppConfig2.kitchenType;
        } else if (printerId == 1) {
            printerIp = AppConfig2.kitchenIp1;
            printerName = kitchenPrinterName + "1";
            deviceType = AppConfig2.kitchenType1;
        } else if (printerId == 2) {
            printerIp = AppConfig2.kitchenIp2;
            printerName = kitchenPrinterName + "2";
            deviceType = AppConfig2.kitchenType2;
        } else if (printerId == 3) {
            printerIp = AppConfig2.kitchenIp3;
            printerName = kitchenPrinterName + "3";
            deviceType = AppConfig2.kitchenType3;
        } else if (printerId == PrinterSettingTable.DEFAULT_PRINTER_UID) {
            printerIp = AppConfig2.defaultPrinter.getIp();
            printerName = AppConfig2.defaultPrinter.getUserPrinter().getName();
            deviceType = AppConfig2.defaultPrinter.getDeviceType();
        } else {
            // Any other id is matched by uid. With no match, the name stays kitchenPrinterName,
            // deviceType stays 0 and printerIp is not assigned here.
            for (LocalUserPrinter userPrinter : AppConfig2.localUserPrinters) {
                if (userPrinter.getUserPrinter().getUid() == printerId) {
                    printerName = userPrinter.getUserPrinter().getName();
                    printerIp = userPrinter.getIp();
                    deviceType = userPrinter.getDeviceType();
                    break;
                }
            }
        }
        AppLog.logger.debug("DDDDD PrintKitchenByNet " + printerId + " printerIpStr = " + printerIp);
    }


    @Override
    public boolean printJob(PrintJob job) throws Exception {

        // Non-KDS jobs are handled entirely by the base class; only KDS jobs take the
        // write-and-acknowledge path below.
        if (!job.getIsKdsJob()) {
            return super.printJob(job);
        }

        OutputStream stream = getOutputStream();
        if (stream == null) {
            throw new IOException("");
        }
        AppLog.logger.debug("KitchenOrder write");
        long uid = job.getUid();
        // Only the first string the job renders for this printer is sent.
        String queueText = job.toPrintStrings(this).get(0);
        String result;
        boolean isConnect;
        stream.write(queueText.getBytes(charset));
        stream.write(cutCommand);
        stream.flush();
        try {

            InputStream inputStream = openInputStream();
            // The buffer is exactly the length of the expected acknowledgement, and the whole
            // buffer becomes the String. A short read therefore leaves zero bytes that make the
            // comparison fail.
            byte[] readByte = new byte[14];
            int res = inputStream.read(readByte);
            AppLog.logger.debug("PrintKitchenByNet read = " + res);
            if (res > -1) {
                result = new String(readByte);
                AppLog.logger.debug("PrintKitchenByNet result = " + result);
                // Only the exact reply receiveSuccess sets state 1 and returns true. Any other
                // reply, end of stream or read error sets state 4 and returns false.
                if (result.equals("receiveSuccess")) {
                    setState(1);
                    isConnect = true;
                } else {
                    setState(4);
                    isConnect = false;
                }
                AppLog.logger.info("" + queueText + "" + result);
            } else {
                isConnect = false;
                setState(4);
                AppLog.logger.error("" + uid + "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            setState(4);
            isConnect = false;
            AppLog.logger.error("" + uid + "" + e.getMessage());
        }
        AppLog.logger.debug("isConnect = " + isConnect);

        // Reached on every outcome of the read, so the connection is closed after each KDS job
        // whose write went through.
        closePrinter();
        AppLog.logger.debug("KitchenOrder write end");

        return isConnect;
    }

    @Override
    public boolean equals(Object obj) {
        // True only when the base check passes, the ids match and both IPs are equal. A null IP on
        // the other printer never compares equal.
        if (super.equals(obj)) {
            KitchenNetPrinter printer = (KitchenNetPrinter) obj;
            return printer.printerIp != null && printer.printerId == printerId && printer.printerIp.equals(printerIp);
        }
        return false;
    }


    @Override
    public boolean isAlive() {
        return alive;
    }


    @Override
    public boolean connect() {
        // Only a non-empty IP that AppUtils.isIpValid accepts is connected to. Either way the
        // method sleeps PRINTER_INIT_ERR_DELAY and returns true.
        if (!printerIp.equals("")) {
            if (AppUtils.isIpValid(printerIp)) {
                connectTo(printerIp);
            }
        }
        SystemClock.sleep(PRINTER_INIT_ERR_DELAY);
        return true;
    }


    /**
     * Readiness and liveness both read the same alive flag.
     */
    @Override
    public boolean isReady() {
        return alive;
    }

    @Override
    public String getPrinterName() {
        return printerName;
    }


    @Override
    public String getDisplayName() {
        return getPrinterName();
    }
}
