/*
 * Immutable serializable rule for table-card numbers, set once through its only constructor and
 * read through getters. prefixType and prefixStatus are boxed so they can hold null, while pos is
 * a primitive int that the constructor always fills.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * The store's rule for table-card (brand) numbers: prefixes, whether the prefix is on, its range; pos = 1 for the rule of the POS.
 */
public class SyncUserBrandNoRule implements Serializable {
    private long uid;
    private String prefix;
    private String posPrefix;
    private Integer prefixType;
    private Integer prefixStatus;
    /**
     * Both bounds of the range are Strings, and nothing here parses them or checks that start
     * comes before end; that is left to whoever reads these values.
     */
    private String startBrandNo;
    private String endBrandNo;
    private int pos;

    public SyncUserBrandNoRule(long uid, String prefix, String posPrefix, Integer prefixType, Integer prefixStatus,
                               String startBrandNo, String endBrandNo, int pos) {
        this.uid = uid;
        this.prefix = prefix;
        this.posPrefix = posPrefix;
        this.prefixType = prefixType;
        this.prefixStatus = prefixStatus;
        this.startBrandNo = startBrandNo;
        this.endBrandNo = endBrandNo;
        this.pos = pos;
    }

    public long getUid() {
        return uid;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPosPrefix() {
        return posPrefix;
    }

    public Integer getPrefixType() {
        return prefixType;
    }

    public Integer getPrefixStatus() {
        return prefixStatus;
    }

    public String getStartBrandNo() {
        return startBrandNo;
    }

    public String getEndBrandNo() {
        return endBrandNo;
    }

    public int getPos() {
        return pos;
    }
}
