package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A product unit of the store (piece, box, kg ...), as the sync delivers it.
 */
public class SyncProductUnit implements Serializable {
    private long uid;
    private String name;

    public SyncProductUnit(long uid, String name) {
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
