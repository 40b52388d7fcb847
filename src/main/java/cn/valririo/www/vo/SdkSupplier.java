/*
 * Supplier reduced to its name, read-only; SdkProduct holds one.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A supplier of goods.
 */
public class SdkSupplier implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
