package app.printer;

/**
 * Marks a printer whose kitchen jobs are traced: BasePrinter.reportKitchenJob records them.
 */
public interface KitchenTracePrinter {
}
