/*
 * Plain mutable bean: each of its eight fields has a getter and a setter with no checks, so any
 * value, null included, is stored as given.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An attribute chosen for an item of a held order.
 */
public class HangOrderItemAttributeRecord implements Serializable {
    /**
     * hangOrderUid and hangOrderItemUid tie the record to its order and to one item of it; as
     * longs they read 0 until set.
     */
    private long hangOrderUid;
    private long hangOrderItemUid;
    private long attributeUid;
    /**
     * Group, name and value are free text and default to null, which the setters also accept.
     */
    private String attributeGroup;
    private String attributeName;
    private String attributeValue;
    /**
     * packageUid is a separate long id, 0 when never set.
     */
    private long packageUid;
    /**
     * The sort value is kept as a String, not a number.
     */
    private String sortValue;

    public long getHangOrderUid() {
        return hangOrderUid;
    }

    public void setHangOrderUid(long hangOrderUid) {
        this.hangOrderUid = hangOrderUid;
    }

    public long getHangOrderItemUid() {
        return hangOrderItemUid;
    }

    public void setHangOrderItemUid(long hangOrderItemUid) {
        this.hangOrderItemUid = hangOrderItemUid;
    }

    public long getAttributeUid() {
        return attributeUid;
    }

    public void setAttributeUid(long attributeUid) {
        this.attributeUid = attributeUid;
    }

    public String getAttributeGroup() {
        return attributeGroup;
    }

    public void setAttributeGroup(String attributeGroup) {
        this.attributeGroup = attributeGroup;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }

    public String getSortValue() {
        return sortValue;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }
}
