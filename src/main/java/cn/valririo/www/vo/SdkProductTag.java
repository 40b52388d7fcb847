/*
 * Product tag fixed in one step through its constructor and never changed afterward. name is its
 * only field with a getter; the other four travel with it when the object is serialized.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductTag implements Serializable {
    private int userId;
    private long uid;
    private String name;
    private int orderIndex;
    private long groupUid;

    public SdkProductTag(int userId, long uid, String name, int orderIndex, long groupUid) {
        this.userId = userId;
        this.uid = uid;
        this.name = name;
        this.orderIndex = orderIndex;
        this.groupUid = groupUid;
    }

    public String getName() {
        return name;
    }
}
