package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A quick phrase of the store; contentType says where it is offered (6: appointment remarks).
 */
public class SyncQuickPhrase implements Serializable {
    private long uid;
    private int contentType;
    private String content;

    public SyncQuickPhrase(long uid, int contentType, String content) {
        this.uid = uid;
        this.contentType = contentType;
        this.content = content;
    }

    public long getUid() {
        return uid;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
