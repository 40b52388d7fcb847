package cn.valririo.www.vo;

import java.io.Serializable;

import cn.leapad.valririo.sync.entity.SyncProductUnit;

/**
 * One of a product's units, with the store's unit it stands for.
 */
public class SdkProductUnit implements Serializable {
    private SyncProductUnit syncProductUnit;

    public SdkProductUnit(SyncProductUnit syncProductUnit) {
        this.syncProductUnit = syncProductUnit;
    }

    public SyncProductUnit getSyncProductUnit() {
        return syncProductUnit;
    }
}
