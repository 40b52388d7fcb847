/*
 * Holds one r_recordlog row as a Serializable object whose public fields also have getters and
 * setters. RecordLogStore fills it from columns and writes it back, pairing fileName with fname,
 * startStamp with callStartstamp, endStamp with callEndstamp and so on. toString labels each value
 * with its column name.
 */
package app.recordlog;

import java.io.Serializable;

/**
 * 录音日志Bean
 */
public class RecordLogBean implements Serializable {
    /**
     * Not written by upsertRecord; the table's AUTOINCREMENT assigns it, so it only carries a
     * value on beans read back from a query.
     */
    public int rid;
    /**
     * Path of the recording file; it is the key upsertRecord updates by and the file
     * deleteRecordsAndFiles removes.
     */
    public String fileName;
    /**
     * Milliseconds since the epoch, compared against System.currentTimeMillis() in the 30-day
     * query.
     */
    public long startStamp;
    public long endStamp;
    public int callType;
    public String callingNumber;
    public String contactName;
    /**
     * Written on insert and update but not set by the query methods, which leave it and dialId at
     * their defaults.
     */
    public long duration;
    public String dialId;

    public long getEndStamp() {
        return endStamp;
    }

    public void setEndStamp(long endStamp) {
        this.endStamp = endStamp;
    }

    public long getStartStamp() {
        return startStamp;
    }

    public void setStartStamp(long startStamp) {
        this.startStamp = startStamp;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDialId() {
        return dialId;
    }

    public void setDialId(String dialId) {
        this.dialId = dialId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "RecordLogBean{" +
                "rid=" + rid +
                ", fname='" + fileName + '\'' +
                ", callStartstamp=" + startStamp +
                ", callEndstamp=" + endStamp +
                ", calltype=" + callType +
                ", callingnumber='" + callingNumber + '\'' +
                ", contactName='" + contactName + '\'' +
                ", duration=" + duration +
                ", dialId='" + dialId + '\'' +
                '}';
    }
}
