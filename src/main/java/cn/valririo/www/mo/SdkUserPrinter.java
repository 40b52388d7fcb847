package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A printer of the store as the back office keeps it: its uid, name, the kind of slips it prints,
 * the per-order-source rule (JSON of OrderPrintTypeRule) and the sort of its items.
 */
public class SdkUserPrinter implements Serializable {
    private long uid;
    private String name;
    private int printType;
    private String orderPrintTypeRule;
    private Integer printSort;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getPrintType() {
        return printType;
    }

    public String getOrderPrintTypeRule() {
        return orderPrintTypeRule;
    }

    public Integer getPrintSort() {
        return printSort;
    }
}
