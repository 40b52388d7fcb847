package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An attribute (taste, way of cooking) chosen for a product, with the code the kitchen knows it by.
 */
public class SdkProductAttribute implements Serializable {
    private String attributeName;
    private String attributeCode;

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
}
