package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A unit products are counted in (piece, box, kg ...), as the sync delivers it.
 */
public class SyncProductUnit implements Serializable {
    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
