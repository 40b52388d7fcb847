package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product category.
 */
public class SdkCategory implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
