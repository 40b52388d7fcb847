package app.printer;

import cn.valririo.www.android_pad_booking.valririo.R;

import app.startup.AppConfig2;

import printer.ReceiptPrinter;

/**
 * The receipt printer on the network, at the address set in the settings.
 */
public class NetReceiptPrinter extends BasePrinter2 implements ReceiptPrinter {

    public NetReceiptPrinter(String ip, int printerIndex) {
        super(printerIndex);
        printerIp = ip;
    }

    @Override
    public boolean connect() {
        connectTo(printerIp);
        return alive;
    }

    @Override
    public String getPrinterName() {
        return AppConfig2.context.getString(R.string.printer_name_receipt);
    }
}
