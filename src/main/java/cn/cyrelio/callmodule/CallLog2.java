/*
 * Describes a call log entry: call id, status, start time, call duration and recording duration,
 * plus setters, including one for the call type that has no matching getter. CallLogStatus maps
 * each status to a fixed integer code in both directions.
 */
package cn.cyrelio.callmodule;

public interface CallLog2 {
    String getCallId();

    CallLogStatus getStatus();

    long getStartDate();

    int getDuration();

    long getRecordDuration();

    void setCallType(Call2.CallType callType);

    void setDuration(int duration);

    void setCallId(String cid);

    void setStartDate(long startDate);

    void setStatus(CallLogStatus status);

    void setRecordDuration(long recordDuration);

    /**
     * The status codes skip 4 and 7. fromInt accepts exactly the eight declared codes and throws a
     * RuntimeException for anything else, such as 4 or 7.
     */
    enum CallLogStatus {
        IDLE_TYPE(0),
        INCOMING_TYPE(1),
        OUTGOING_TYPE(2),
        MISSED_TYPE(3),
        REJECTED_TYPE(5),
        BLOCKED_TYPE(6),
        //自动应答触发的呼出类型
        AUTO_ANSWER_TYPE(8),
        //自动拨号呼出类型
        AUTO_CALL_TYPE(9),

        ;

        public final int mValue;

        CallLogStatus(int value) {
            mValue = value;
        }

        public int toInt() {
            return mValue;
        }

        public static CallLogStatus fromInt(int value) throws RuntimeException {
            switch (value) {
                case 0:
                    return IDLE_TYPE;
                case 1:
                    return INCOMING_TYPE;
                case 2:
                    return OUTGOING_TYPE;
                case 3:
                    return MISSED_TYPE;
                case 5:
                    return REJECTED_TYPE;
                case 6:
                    return BLOCKED_TYPE;
                case 8:
                    return AUTO_ANSWER_TYPE;
                case 9:
                    return AUTO_CALL_TYPE;
                default:
                    throw new RuntimeException("Unhandled enum value " + value + " for Status");
            }
        }
    }
}
