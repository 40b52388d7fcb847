package cn.valririo.www.vo.web_order;

import java.io.Serializable;

/**
 * An attribute (taste, way of cooking) chosen for a web order's product line, as the server sends
 * it: its name and kitchen code, the package it belongs to, its sort value there and how many
 * times it was chosen.
 */
public class ItemAttribute implements Serializable {
    private String attributeName;
    private String attributeCode;
    private long packageUid;
    private int sortValue;
    private int qty;

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public int getSortValue() {
        return sortValue;
    }

    public int getQty() {
        return qty;
    }
}
