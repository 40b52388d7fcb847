package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A package (group) of product attributes of the store; labels list attribute codes in the order
 * of the packages' sort values.
 */
public class SyncProductAttributePackage implements Serializable {
    private long uid;
    private String sortValue;

    public SyncProductAttributePackage(long uid, String sortValue) {
        this.uid = uid;
        this.sortValue = sortValue;
    }

    public long getUid() {
        return uid;
    }

    public String getSortValue() {
        return sortValue;
    }
}
