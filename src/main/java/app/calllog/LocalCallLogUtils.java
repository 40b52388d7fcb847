/*
 * Writes a finished Call2 as a row into an app-owned call-log table rather than the system call
 * log, with a field mapping close to CallLogUtils.writeCallLog. The target URI is built from the
 * authority passed in. Blocked calls go to BlockedNumberHelper, insert no row and return null, and
 * recorded calls are followed by a record-complete broadcast.
 */
package app.calllog;

import log.AppLog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import app.contacts.ContactBean;
import region.PhoneRegion;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallLog2;

public class LocalCallLogUtils {


    public static Uri writeLocalCallLog(Context context, String keBraAuthority, Call2 call) {
        ContactBean contactInfo = call.getContactInfo();
        String number = call.getRemoteNumber();
        String name = (contactInfo != null) ? contactInfo.getName() : "";
        ContentValues values = new ContentValues();
        if (isEmptyNumber(number) || number.equals("null")) {
            number = "未知";
        }

        number = number.replaceAll(" ", "");
        values.put(CallLog.Calls.NUMBER, number);
        if (!TextUtils.isEmpty(name)) {
            values.put(CallLog.Calls.CACHED_NAME, name);
        }
        // status 9 is written to the call log as type 2
        int type = call.getCallLog().getStatus().toInt() == 9 ?
                CallLog.Calls.OUTGOING_TYPE : call.getCallLog().getStatus().toInt();
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, call.getCallLog().getStartDate());
        try {
            // Unlike CallLogUtils, the region is looked up for every call type; a failure only
            // leaves GEOCODED_LOCATION unset.
            values.put(CallLog.Calls.GEOCODED_LOCATION, PhoneRegion.getRegion(number));
            Log.e("LocalCallLogUtils", "region " + PhoneRegion.getRegion(number));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a blocked call the intercept record is the only write: nothing is broadcast and null
        // is returned.
        if (call.getCallLog().getStatus() == CallLog2.CallLogStatus.BLOCKED_TYPE) {
            values.put(CallLog.Calls.DURATION, 0);
            //记录拦截的数据到本地数据里面
            BlockedNumberHelper.getInstance().addBlockRecord(context, number);
            return null;
        }
        values.put(CallLog.Calls.DURATION, +call.getCallLog().getDuration());

        values.put(CallLog.Calls.NEW, call.getCallLog().getStatus() ==
        CallLog2.CallLogStatus.MISSED_TYPE ? 1 : 0);

        if (call.getCallType() == Call2.CallType.PSTN) {
            values.put(CallLog.Calls.FEATURES, "online");
        } else {
            values.put(CallLog.Calls.FEATURES, call.isVideo() ? "video" : "voice");//独属参数
        }
        int callType = (contactInfo != null) ? contactInfo.getSource() : 0;
        values.put(CallLog.Calls.DATA_USAGE, callType);
        // The call id goes into POST_DIAL_DIGITS from API 26 and into TRANSCRIPTION before that.
        if (call.getRecordInfo().start) {
            if (Build.VERSION.SDK_INT >= 26){
                values.put(CallLog.Calls.POST_DIAL_DIGITS, call.getCallLog().getCallId());
            } else {
                values.put(CallLog.Calls.TRANSCRIPTION, call.getCallLog().getCallId());
            }
        }
        AppLog.info("LocalCallLogUtils", "计入本地数据库writeCallLog+++" + values.toString());
        // The idle broadcast carries the written TYPE and is sent before the insert.
        Intent intent = new Intent("cn.cyrelio.pstn.idle");
        intent.putExtra(CallLog.Calls.TYPE, type);
        context.sendBroadcast(intent);

        Uri uri = context.getContentResolver().insert(Uri.parse("content://" + keBraAuthority + ".calllog/?table=tl_calllog"),values);
        if (call.getRecordInfo().start) {
            sendRecordComplete(context, call.getRecordInfo().filePath);
        }
        return uri;
    }

    /**
     * 发送录音 结束广播
     */
    public static void sendRecordComplete(Context context, String fileName) {
        // Uses the same action and fileName extra as CallLogUtils.sendRecordComplete, but the log
        // line leaves out the file name.
        Intent intent = new Intent("action.ke.record.complete");
        intent.putExtra("fileName", fileName);
        context.sendBroadcast(intent);
        Log.e("LocalCallLogUtils", "sendRecordComplete finish");
    }

    /**
     * True for null, empty or the literal text "null".
     */
    public static boolean isEmptyNumber(String number) {
        return number == null || number.length() == 0 || "null".equals(number);
    }
}
