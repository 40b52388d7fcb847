package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A reason for discarding stock, as the back office sets it up.
 */
public class SyncDiscardReason implements Serializable {
    private String detail;

    public String getDetail() {
        return detail;
    }
}
