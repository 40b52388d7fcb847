package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A customer category (member level) of the store, as the sync delivers it.
 */
public class SyncCustomercategory implements Serializable {
    private long uid;
    private String name;

    public SyncCustomercategory(long uid, String name) {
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
