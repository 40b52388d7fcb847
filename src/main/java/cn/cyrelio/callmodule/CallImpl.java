/*
 * Mutable implementation of Call2 that stores each value in a public field, with one setter and
 * getter per field. Callers can therefore use either the interface or the fields directly. A new
 * instance starts in state Idle with an empty RecordInfo, and the other references stay null until
 * set.
 */
package cn.cyrelio.callmodule;

import android.text.TextUtils;

import app.contacts.ContactBean;
import recording.RecordInfo;
import unnamed.AbstractCallController;

public class CallImpl implements Call2 {
    public String remoteNumber;
    public CallLog2 callLog = null;
    public AbstractCallController ctrl = null;
    /**
     * Written by setDuration, but Call2 has no getter for it, so it is read only through the field
     * or toString.
     */
    public int duration = 0;
    public CallState state = CallState.Idle;
    public CallType callType;
    public ContactBean contactInfo;
    /**
     * Non-null from construction, so getRecordInfo returns an object even before any recording
     * path is set, as long as nobody assigns the public field directly.
     */
    public RecordInfo recordInfo = new RecordInfo();
    /**
     * Opaque payload passed through setExtras and getExtras unchanged.
     */
    public Object extras;
    public boolean video;

    public CallImpl() {
    }

    @Override
    public void setRecordFile(String filePath) {
        // Replaces the object instead of changing it, so a RecordInfo fetched earlier keeps its
        // old values. start becomes true only for a non-empty path; null or "" gives start false
        // while that same path is still stored.
        recordInfo = new RecordInfo();
        if (TextUtils.isEmpty(filePath)) {
            recordInfo.start = false;
            recordInfo.filePath = filePath;
        } else {
            recordInfo.start = true;
            recordInfo.filePath = filePath;
        }
    }

    @Override
    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setExtras(Object param) {
        this.extras = param;
    }

    @Override
    public void setCallLog(CallLog2 callLog) {
        this.callLog = callLog;
    }

    @Override
    public String getRemoteNumber() {
        return remoteNumber;
    }

    @Override
    public void setState(CallState state) {
        this.state = state;
    }

    @Override
    public ContactBean getContactInfo() {
        return contactInfo;
    }

    @Override
    public Object getExtras() {
        return extras;
    }

    @Override
    public CallState getState() {
        return state;
    }

    @Override
    public CallType getCallType() {
        return callType;
    }

    @Override
    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    @Override
    public CallLog2 getCallLog() {
        return callLog;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public void setContactInfo(ContactBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    @Override
    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    @Override
    public void setCtrl(AbstractCallController ctrl) {
        // ctrl is only stored here; Call2 has no getter for it, and toString is the only shown
        // reader.
        this.ctrl = ctrl;
    }

    @Override
    public String toString() {
        return "CallImpl{" +
                "remoteNumber='" + remoteNumber + '\'' +
                ", callLog=" + callLog +
                ", ctrl=" + ctrl +
                ", duration=" + duration +
                ", state=" + state +
                ", callType=" + callType +
                ", contactBean=" + contactInfo +
                ", recordInfo=" + recordInfo +
                ", extras=" + extras +
                '}';
    }
}
