/*
 * Describes one call and the integer codes behind its type and state. Call2 gives access to the
 * remote number, state, type, call log, contact, recording info, extras and video flag, plus a
 * setter for the controller. The nested enums convert between constants and int codes through
 * toInt and static lookup methods. Unknown codes either throw or fall back to a sentinel value,
 * depending on the method.
 */
package cn.cyrelio.callmodule;

import app.contacts.ContactBean;
import recording.RecordInfo;
import unnamed.AbstractCallController;

public interface Call2 {
    String getRemoteNumber();

    CallState getState();

    CallType getCallType();

    CallLog2 getCallLog();

    Object getExtras();

    boolean isVideo();

    void setVideo(boolean video);

    RecordInfo getRecordInfo();

    ContactBean getContactInfo();

    void setCallType(CallType callType);

    void setDuration(int duration);

    void setExtras(Object param);

    void setCallLog(CallLog2 callLog);

    void setRemoteNumber(String remoteNumber);

    void setState(CallState state);

    void setContactInfo(ContactBean contactInfo);

    void setCtrl(AbstractCallController ctrl);

    void setRecordFile(String filePath);

    /**
     * Each constant stores the code that toInt returns. fromInt is its exact inverse over -1, 0, 1
     * and 2 and throws a RuntimeException for any other code, for example fromInt(3).
     */
    enum CallType {
        OTHER(-1),
        WIRELESS(0),
        PSTN(1),
        VOIP(2);

        public final int mValue;

        CallType(int value) {
            mValue = value;
        }

        public int toInt() {
            return mValue;
        }

        public static CallType fromInt(int value) throws RuntimeException {
            switch (value) {
                case 0:
                    return WIRELESS;
                case 1:
                    return PSTN;
                case 2:
                    return VOIP;
                case -1:
                    return OTHER;
                default:
                    throw new RuntimeException("Unhandled enum value " + value + " for State");
            }
        }
    }

    /**
     * Useless holds -1 and the codes 0 to 8 each belong to one state. The two static lookups read
     * different numbering schemes, so a raw code must go to the method that matches where it came
     * from.
     */
    enum CallState {
        Useless(-1),
        Idle(0),
        //正在拨号
        Out(1),
        //开始响电话
        Incoming(3),
        //获取到来电号码
        IncomingNumberReceived(4),
        //开始拨号
        Outgoing(2),
        //挂断
        End(5),
        //离线
        Offline(6),
        //连接
        Connected(7),
        //streamsRunning
        StreamsRunning(8);

        public final int mValue;

        CallState(int value) {
            mValue = value;
        }

        public int toInt() {
            return mValue;
        }

        /**
         * Translates a separate code set whose numbers do not match mValue. For example, 1 gives
         * Incoming (mValue 3), 3 gives Out (mValue 1), 6 gives Outgoing and 14 gives End. Any code
         * not listed returns Useless instead of throwing.
         */
        public static CallState transToKeState(int callState) {
            switch (callState) {
                case 0:
                    return Idle;
                case 1:
                    return Incoming;
                case 3:
                    return Out;
                case 6:
                    return Outgoing;
                case 7:
                    return Connected;
                case 8:
                    return StreamsRunning;
                case 14:
                    return End;

            }
            return Useless;
        }

        /**
         * -1 maps to Idle, so Useless never round-trips. 8 maps to StreamsRunning.
         */
        public static CallState fromInt(int value) throws RuntimeException {
            switch (value) {
                case 0:
                case -1:
                    return Idle;
                case 1:
                    return Out;
                case 2:
                    return Outgoing;
                case 3:
                    return Incoming;
                case 4:
                    return IncomingNumberReceived;
                case 5:
                    return End;
                case 6:
                    return Offline;
                case 7:
                    return Connected;
                case 8:
                    return StreamsRunning;
                // Codes below -1 or above 8 throw here, while transToKeState would fall back to
                // Useless.
                default:
                    throw new RuntimeException("Unhandled enum value " + value + " for State");
            }
        }
    }
}
