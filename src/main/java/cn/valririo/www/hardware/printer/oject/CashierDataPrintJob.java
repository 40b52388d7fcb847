package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.CashierData;

/**
 * The shift handover report, printed at logout and reprinted from the handover history.
 */
public class CashierDataPrintJob extends CashierReportPrinter {
    public CashierDataPrintJob(CashierData cashierData) {
        super(cashierData);
    }
}
