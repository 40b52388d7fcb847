/*
 * Immutable serializable time slot whose uid, name and begin and end times are fixed in the
 * constructor. AppointmentFragment appends the time Strings to a date after a space, in place of
 * 00:00:00 and 23:59:59, so they are expected as times of day.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A business time slot (session) of the store.
 */
public class SyncUserBusinessTime implements Serializable {
    private long uid;
    private String name;
    private String beginTime;
    private String endTime;

    public SyncUserBusinessTime(long uid, String name, String beginTime, String endTime) {
        this.uid = uid;
        this.name = name;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
