/*
 * Turns a finished Call2 into a row in the system call log and follows up on that row.
 * writeCallLog maps the number, contact, status, region or extras, duration and recording id into
 * ContentValues, then sends an idle broadcast, inserts the row and announces the finished
 * recording. Blocked calls go to BlockedNumberHelper instead. getLastCallLog reads the newest row
 * back into a CallLogRecord, and updateLogByDialId polls for the newest row with a given number to
 * attach a call id to it.
 */
package app.calllog;

import log.AppLog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import app.contacts.ContactBean;
import region.PhoneRegion;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallLog2;
import unnamed.CallLogRecord;

public class CallLogUtils {


    public static Uri writeCallLog(Context context, Call2 call) {
        ContactBean contactInfo = call.getContactInfo();
        String number = call.getRemoteNumber();
        String name = (contactInfo != null) ? contactInfo.getName() : "";
        ContentValues values = new ContentValues();
        // Null, empty or the literal text "null" all become a fixed placeholder label, so the
        // NUMBER column is never empty.
        if (isEmptyNumber(number) || number.equals("null")) {
            number = "未知";
        }
        // Removes every plain space, e.g. "138 0013 8000" becomes "13800138000"; other whitespace
        // is kept.
        number = number.replaceAll(" ", "");
        values.put(CallLog.Calls.NUMBER, number);
        if (!TextUtils.isEmpty(name)) {
            values.put(CallLog.Calls.CACHED_NAME, name);
        }
        // status 9 is written to the call log as type 2
        int type = call.getCallLog().getStatus().toInt() == 9 ?
                CallLog.Calls.OUTGOING_TYPE : call.getCallLog().getStatus().toInt();

        // Any status other than 9 is stored as its own integer, e.g. status 3 is written as TYPE
        // 3.
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, call.getCallLog().getStartDate());
        try {
            // Network calls store the extras' string form in VIA_NUMBER, and PSTN calls store the
            // region for the number; a failure in either is caught, so that column is left unset
            // and the write goes ahead.
            if (call.getCallType() != Call2.CallType.PSTN) {
                values.put(CallLog.Calls.VIA_NUMBER, call.getExtras().toString());
                Log.e("CallLogUtils", "from " + call.getExtras().toString());
            } else {
                values.put(CallLog.Calls.GEOCODED_LOCATION, PhoneRegion.getRegion(number));
                Log.e("CallLogUtils", "region " + PhoneRegion.getRegion(number));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocked calls stop here: the intercept record is the only write, no call-log row is
        // inserted, no broadcast is sent and the caller receives null.
        if (call.getCallLog().getStatus() == CallLog2.CallLogStatus.BLOCKED_TYPE) {
            values.put(CallLog.Calls.TYPE, CallLog2.CallLogStatus.BLOCKED_TYPE.toInt());
            values.put(CallLog.Calls.DURATION, 0);
            //记录拦截的数据到本地数据里面
            BlockedNumberHelper.getInstance().addBlockRecord(context, number);
            return null;
        }
        values.put(CallLog.Calls.DURATION, +call.getCallLog().getDuration());

        // NEW is 1 only for missed calls, which marks them as unseen; every other status gets 0.
        values.put(CallLog.Calls.NEW, call.getCallLog().getStatus() ==
        CallLog2.CallLogStatus.MISSED_TYPE ? 1 : 0);

        if (call.getCallType() == Call2.CallType.PSTN) {
            // FEATURES holds a text tag: "online" for PSTN, otherwise "video" or "voice" depending
            // on isVideo.
            values.put(CallLog.Calls.FEATURES, "online");
        } else {
            values.put(CallLog.Calls.FEATURES, call.isVideo() ? "video" : "voice");//独属参数
        }
        // DATA_USAGE carries the contact's source value, or 0 when no contact is attached.
        int callType = (contactInfo != null) ? contactInfo.getSource() : 0;
        values.put(CallLog.Calls.DATA_USAGE, callType);
        if (call.getRecordInfo().start) {
            // From API 26 the call id goes into POST_DIAL_DIGITS and on older releases into
            // TRANSCRIPTION, so readers must look in the column that matches the device's release.
            if (Build.VERSION.SDK_INT >= 26){
                values.put(CallLog.Calls.POST_DIAL_DIGITS, call.getCallLog().getCallId());
            } else {
                values.put(CallLog.Calls.TRANSCRIPTION, call.getCallLog().getCallId());
            }
        }
        AppLog.info("CallLogUtils", "计入数据库writeCallLog+++" + values.toString());
        // The idle broadcast carries the written TYPE and goes out before the insert, so a
        // receiver that queries at once may not yet see the new row.
        Intent intent = new Intent("cn.cyrelio.pstn.idle");
        intent.putExtra(CallLog.Calls.TYPE, type);
        context.sendBroadcast(intent);
        Uri uri = context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        // The record-complete broadcast carries the recording's file path and is sent only after
        // the insert has run.
        if (call.getRecordInfo().start) {
            sendRecordComplete(context, call.getRecordInfo().filePath);
        }
        return uri;
    }


    /**
     * 获取 最后一条call log
     *
     * @param context
     * @return
     */
    public static CallLogRecord getLastCallLog(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        String[] calllogFields = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls._ID,
                CallLog.Calls.FEATURES,
                CallLog.Calls.GEOCODED_LOCATION,
                CallLog.Calls.DATA_USAGE};
        CallLogRecord record = new CallLogRecord();
        // Appending LIMIT 1 to the date-descending default sort makes the query return only the
        // newest row.
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI,
                calllogFields, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT 1");
        // A null cursor or an empty result gives null, not an empty record.
        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return null;
        }
        if (c.moveToNext()) {
            // Columns are read by their index in the projection (0 number, 1 name, 2 type, 3 date,
            // 5 id, 7 location), while duration and features are looked up by name.
            record.setType(c.getInt(2));
            String number = c.getString(0);
            if (!TextUtils.isEmpty(number)) {
                record.setNumber(number.replace(" ", ""));
            }
            String name = c.getString(1);
            if (!TextUtils.isEmpty(name)) {
                record.setName(name);
            }
            String location = c.getString(7);
            record.setLocation(location);
            record.setTimestamp(c.getLong(3));
            long duration = c
                    .getLong(c.getColumnIndex(CallLog.Calls.DURATION));
            record.setDuration(duration);
            record.setId(c.getInt(5));
            String features = c.getString(c.getColumnIndex(CallLog.Calls.FEATURES));
            record.setFeatures(features);
        }
        c.close();
        return record;
    }

    /**
     * True for null, empty or the literal text "null"; a number made only of spaces counts as
     * non-empty.
     */
    public static boolean isEmptyNumber(String number) {
        return number == null || number.length() == 0 || "null".equals(number);
    }

    /**
     * 发送录音 结束广播
     */
    public static void sendRecordComplete(Context context, String fileName) {
        Intent intent = new Intent("action.ke.record.complete");
        intent.putExtra("fileName", fileName);
        context.sendBroadcast(intent);
        Log.e("CallLogUtils", "sendRecordComplete " + fileName);
    }

    /**
     * 通过远程号码来查找callLog并更新字段
     *
     * @param context
     * @param call
     */
    public static void updateLogByDialId(final Context context, final Call2 call) {
        AppLog.debug("CallLogUtils", "updateLogByDialId");
        if (call == null) {
            AppLog.debug("CallLogUtils", "call is null");
            return;
        }
        String remoteNumber = call.getRemoteNumber();
        if (TextUtils.isEmpty(remoteNumber)) {
            AppLog.debug("CallLogUtils", "remote number is null");
            return;
        }
        remoteNumber = remoteNumber.replaceAll(" ", "");
        AppLog.debug("CallLogUtils", "updateLogByDialId={}", remoteNumber);

        final String[] projection = new String[]{
                CallLog.Calls._ID, CallLog.Calls.NUMBER
        };
        final String where = CallLog.Calls.NUMBER + " = ?";
        // Polls up to five times and sleeps 200 ms before each query, so the calling thread can
        // block for about one second while the row is being written.
        for (int i = 0; i < 5; i++) {
            SystemClock.sleep(200);
            // Matches the exact space-stripped number and takes the highest _ID, which is the most
            // recently inserted row for that number.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    projection, where, new String[]{remoteNumber},
                    CallLog.Calls._ID + " DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                //查询出数据
                String _id = cursor.getString(0);
                String number = cursor.getString(1);
                AppLog.info("CallLogUtils", "exit record id:{},number:{},dialId:{}", _id, number, call.getCallLog().getCallId());
                //修改数据库最新的一条数据的dialId
                ContentValues values = new ContentValues();
                if (call.getRecordInfo().start) {
                    if (Build.VERSION.SDK_INT >= 26){
                        values.put(CallLog.Calls.POST_DIAL_DIGITS, call.getCallLog().getCallId());
                    } else {
                        values.put(CallLog.Calls.TRANSCRIPTION, call.getCallLog().getCallId());
                    }
                }
                int r = context.getContentResolver().update(CallLog.Calls.CONTENT_URI, values,
                        CallLog.Calls._ID + " = ?", new String[]{_id});
                AppLog.info("CallLogUtils", "update record:{}", r);
                // Here the call id, not a file path, is sent as the fileName extra, and it is sent
                // even when no recording was started.
                sendRecordComplete(context, call.getCallLog().getCallId());
                cursor.close();
                // Stops after the first match; if none of the five queries finds a row, nothing is
                // updated and no broadcast is sent.
                break;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                AppLog.info("CallLogUtils", "not exit record");
            }
        }
    }
}
