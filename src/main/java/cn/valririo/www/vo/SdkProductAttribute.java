package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An attribute (taste, way of cooking) chosen for a product, with the code the kitchen knows it by.
 */
public class SdkProductAttribute implements Serializable {
    private String attributeName;
    private String attributeCode;
    /** The attribute package it belongs to and its sort value there. */
    private long packageUid;
    private int sortValue;
    /** How many times it was chosen for the line. */
    private int selectedQty = 1;

    public SdkProductAttribute(String attributeName, String attributeCode) {
        this.attributeName = attributeName;
        this.attributeCode = attributeCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public int getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(int selectedQty) {
        this.selectedQty = selectedQty;
    }

    /**
     * The device keeps no table of the store's attributes to read a missing code from, so an
     * attribute without a code keeps none: a null code reads as empty.
     */
    public void reloadAttributeIfNoCode() {
        if (attributeCode == null) {
            attributeCode = "";
        }
    }
}
