/*
 * Field-backed implementation of CallLog2 whose values are set through setters or the public
 * fields. Numeric values start at 0, and the id, status, type and record file start as null. The
 * four getters for status, id, duration and start date are synchronized on the instance.
 */
package cn.cyrelio.callmodule;

public class CallLogImpl implements CallLog2 {
    public String callId;
    public int duration = 0;
    public long startDate = 0;
    public CallLogStatus status;
    /**
     * CallLog2 has no setter for this; it is written only through the public field and shown in
     * toString.
     */
    public String recordFile;
    /**
     * Read by getRecordDuration but left out of toString.
     */
    public long recordDuration = 0;
    public Call2.CallType calltype;

    public CallLogImpl() {

    }

    @Override
    public synchronized CallLogStatus getStatus() {
        return status;
    }

    @Override
    public synchronized String getCallId() {
        return callId;
    }

    @Override
    public synchronized int getDuration() {
        return duration;
    }

    @Override
    public synchronized long getStartDate() {
        return startDate;
    }

    @Override
    public void setCallType(Call2.CallType calltype) {
        this.calltype = calltype;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public long getRecordDuration() {
        return recordDuration;
    }

    @Override
    public void setCallId(String cid) {
        this.callId = cid;
    }

    @Override
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void setStatus(CallLogStatus status) {
        this.status = status;
    }

    @Override
    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    @Override
    public String toString() {
        return "CallLogImpl{" +
                "callId='" + callId + '\'' +
                ", duration=" + duration +
                ", startDate=" + startDate +
                ", status=" + status +
                ", recordFile='" + recordFile + '\'' +
                ", calltype=" + calltype +
                '}';
    }
}
