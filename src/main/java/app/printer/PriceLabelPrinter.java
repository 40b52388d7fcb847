/*
 * Prints price labels for a ticket, using the price-label configuration from AppConfig2 and a
 * printer name read from a string resource.
 */
package app.printer;

import res.StringResIds;
import app.startup.AppConfig2;

public class PriceLabelPrinter extends LabelPrinter {
    /**
     * Read once when the class initialises, so AppConfig2.context must already be available by
     * then.
     */
    private static final String priceLabelName = AppConfig2.context.getString(StringResIds.printer_name_price_label);

    public PriceLabelPrinter(long ticketId) {
        super(ticketId);
        this.labelConfig = AppConfig2.priceLabelConfig;
    }

    protected boolean checkSupported() {
        throw new AbstractMethodError();
    }

    @Override
    public String getPrinterName() {
        return priceLabelName;
    }

}
