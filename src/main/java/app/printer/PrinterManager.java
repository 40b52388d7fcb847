package app.printer;

import android.text.TextUtils;

import app.settings.AppSettings;
import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.TestPrintJob;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.AppLog;

/**
 * The app's printers: the receipt printer made from the settings' address, each job offered to
 * every printer (a printer keeps only the job types its routing gives it) and printed in turn on
 * one print thread.
 */
public class PrinterManager {
    private final List<BasePrinter> printers = new CopyOnWriteArrayList<>();
    private final ExecutorService printThread = Executors.newSingleThreadExecutor();

    /**
     * Closes the printers and makes the receipt printer again from the address in the settings
     * (AppSettings' printer IP, kept in AppConfig2.printerIp).
     */
    public synchronized void reload() {
        for (BasePrinter printer : printers) {
            printer.close();
        }
        printers.clear();
        AppConfig2.printerIp = AppSettings.getPrinterIpInfo();
        String ip = AppConfig2.printerIp;
        if (!TextUtils.isEmpty(ip)) {
            BasePrinter printer = new NetReceiptPrinter(ip, 0);
            printer.setEnabled(true);
            printers.add(printer);
        }
    }

    public void addJob(PrintJob job) {
        for (final BasePrinter printer : printers) {
            // the routing is there once PrinterStartup.initConfig has run
            if (printer.getJobKeys().isEmpty() && AppConfig2.printHost != null) {
                printer.loadJobKeys();
            }
            printer.addJob(job, printer.getJobIndex());
            printThread.execute(new Runnable() {
                @Override
                public void run() {
                    printQueue(printer);
                }
            });
        }
    }

    /**
     * Prints a test page on the printer at ip, outside the queues of the app's printers.
     */
    public void testPrint(final String ip, final int printerIndex) {
        printThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new NetReceiptPrinter(ip, printerIndex).print(new TestPrintJob());
                } catch (Exception e) {
                    AppLog.logger.error("test print to " + ip + " failed: " + e);
                }
            }
        });
    }

    public List<BasePrinter> getPrinters() {
        return printers;
    }

    public void unregister(BasePrinter printer) {
        printers.remove(printer);
        printer.close();
    }

    private void printQueue(BasePrinter printer) {
        PrintJob job;
        while ((job = printer.getJobQueue().poll()) != null) {
            try {
                printer.setCurrentJob(job);
                if (!printer.printJob(job)) {
                    AppLog.logger.error(printer.getName() + " did not print " + job.getName());
                }
            } catch (Exception e) {
                printer.markJobFailed();
                AppLog.logger.error(printer.getName() + " failed on " + job.getName() + ": " + e);
            }
        }
    }
}
