package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product category.
 */
public class SdkCategory implements Serializable {
    private String name;
    /** Where the category comes in the menu. */
    private int categoryOrder;

    public String getName() {
        return name;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }
}
