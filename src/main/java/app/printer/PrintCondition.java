/*
 * Predicate that picks which printer connections to accept.
 */
package app.printer;

public interface PrintCondition {

    /**
     * 打印机筛选条件
     */
    boolean accept(PrinterConnection printer);
}
