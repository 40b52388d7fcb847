package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One entry of a printer's order-source rule: for orders of orderType, the printType to use and
 * whether the printer prints them at all (null counts as visible).
 */
public class OrderPrintTypeRule implements Serializable {
    private int orderType;
    private int printType;
    private Boolean visible;

    public int getOrderType() {
        return orderType;
    }

    public int getPrintType() {
        return printType;
    }

    public Boolean getVisible() {
        return visible;
    }
}
