package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * VIP service state of the signed-in store.
 */
public class VipUserStatus implements Serializable {
    private String upgradeMsg;
    private Integer vipTypeNumber;

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public Integer getVipTypeNumber() {
        return vipTypeNumber;
    }
}
