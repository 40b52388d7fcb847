/*
 * Pairs a fixed authority uid with a mutable enable flag. SdkCashier.hasAuth grants the authority
 * only when enable is exactly 1, so setEnable(0) revokes it without removing the entry.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One authority a cashier holds, enabled when enable is 1.
 */
public class SdkCashierAuth implements Serializable {
    private long authUid;
    private int enable;

    public SdkCashierAuth(long authUid, int enable) {
        this.authUid = authUid;
        this.enable = enable;
    }

    public long getAuthUid() {
        return authUid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
