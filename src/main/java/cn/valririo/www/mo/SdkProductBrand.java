package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A product brand of the store, as the sync delivers it.
 */
public class SdkProductBrand implements Serializable {
    private long uid;
    private String name;

    public SdkProductBrand(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
