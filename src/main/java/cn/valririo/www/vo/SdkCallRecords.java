/*
 * Mutable record of one call, filled field by field through setters and read back through getters.
 * No method checks or converts a value, so the meaning of date, duration, type and gender rests
 * with the code that writes them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One finished call (callRecords table): number, start time, length, type, the caller's name, gender and customer uid, the recording's path and the number's region.
 */
public class SdkCallRecords implements Serializable {
    private String number;
    /**
     * date and duration are primitive longs, so each reads 0 until set; number, name, path and
     * region read null until set.
     */
    private long date;
    private long duration;
    private int type;
    private String name;
    private int gender;
    private String absolutePath;
    /**
     * customerUid is primitive, so a record whose customer was never set holds 0, not null.
     */
    private long customerUid;
    private String region;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
