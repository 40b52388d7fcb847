/*
 * Records one merged pay-method entry: the wxpay, alipay and unionpay method codes, the single
 * name shown in their place, and an int merge flag. All are set through setters, and no getters
 * are declared.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * Pay methods shown merged under one name.
 */
public class SyncPaymethodMergeSetting implements Serializable {
    private long uid;
    private int wxpayMethodCode;
    private int alipayPayMethodCode;
    private int unionpayMethodCode;
    private String showName;
    private int merge;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWxpayMethodCode(int wxpayMethodCode) {
        this.wxpayMethodCode = wxpayMethodCode;
    }

    public void setAlipayPayMethodCode(int alipayPayMethodCode) {
        this.alipayPayMethodCode = alipayPayMethodCode;
    }

    public void setUnionpayMethodCode(int unionpayMethodCode) {
        this.unionpayMethodCode = unionpayMethodCode;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }
}
