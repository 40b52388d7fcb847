package app.printer;

import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.PrintJob;

import java.util.ArrayList;
import java.util.List;

import printer.PrinterTarget;

/**
 * The job types a printer accepts (BasePrinter.loadJobKeys): the targets the host's routing
 * (AppConfig2.printHost, installed by PrinterStartup) gives for the printer.
 */
public class PrintTypeDao {

    @SuppressWarnings("unchecked")
    public List<SupportPrintType> querySupportPrintTypes(BasePrinter printer, long targetUid, int printType) {
        List<SupportPrintType> types = new ArrayList<>();
        List<PrinterTarget> targets = AppConfig2.printHost.getPrinterTargets(printer, targetUid, printType);
        if (targets != null) {
            for (PrinterTarget target : targets) {
                if (PrintJob.class.isAssignableFrom(target.getJobClass())) {
                    types.add(new SupportPrintType((Class<? extends PrintJob>) target.getJobClass(), target.getUid()));
                }
            }
        }
        return types;
    }
}
