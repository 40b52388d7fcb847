package printcore;

import androidx.annotation.Nullable;

import app.printer.BasePrinter;

import cn.valririo.www.mo.BleDeviceExt;

import java.util.ArrayList;
import java.util.List;

import printer.PrinterTarget;
import printer.TextPrinter;

/**
 * What the print core asks of the app: header and footer lines, which jobs each printer takes,
 * text conversion and the stored BLE printers; the static parts are set by PrinterStartup.
 */
public abstract class PrintHost {
    public static PrinterDataSource dataSource;
    public static HostBridge bridge;
    public static FileAccess fileAccess;
    public static ImageCodec imageCodec;
    public static PrintLogger logger;
    public static BarcodeFactory barcodeFactory;

    public abstract ArrayList<String> getFooterLines(TextPrinter posPrinter, boolean withAddress);

    public abstract ArrayList<String> getHeaderLines(TextPrinter posPrinter);

    /**
     * The job classes a printer takes, each with the uid it is routed under.
     */
    @Nullable
    public abstract List<PrinterTarget> getPrinterTargets(BasePrinter printer, long targetUid, int printType);

    @Nullable
    public abstract List<PrinterTarget> getJobTargets(int printClass, int printType, int matchTargetUid, long targetUid);

    public abstract String convertText(String str);

    public abstract ArrayList<BleDeviceExt> queryBleDevices(long targetUid, boolean isSupportEsc);

    public abstract void saveBleDevice(BleDeviceExt ble);
}
