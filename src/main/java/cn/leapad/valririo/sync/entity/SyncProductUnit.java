package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A unit products are counted in (piece, box, kg ...).
 */
public class SyncProductUnit implements Serializable {
    private long uid;

    public long getUid() {
        return uid;
    }
}
