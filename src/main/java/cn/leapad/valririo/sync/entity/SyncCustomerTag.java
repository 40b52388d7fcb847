/*
 * Immutable serializable pair of a tag's uid and display name, both fixed in the constructor and
 * exposed only through getters.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A customer tag of the store.
 */
public class SyncCustomerTag implements Serializable {
    private long uid;
    private String name;

    public SyncCustomerTag(long uid, String name) {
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
