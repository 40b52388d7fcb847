/*
 * Stores and prunes call-recording log rows in r_recordlog and deletes the recording files they
 * point to. logRecord uses a lazily built RecordDbHelper held by the singleton and calls
 * upsertRecord, which inserts or updates by file name. The static query methods take a helper
 * directly: they first purge rows whose files are gone via deleteMissingRecords, then return beans
 * that callers can pass to deleteRecordsAndFiles. readDurationMillis is separate and reads a
 * recording's length from its media metadata.
 */
package app.recordlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordLogStore {
    public static RecordLogStore instance = null;
    public RecordDbHelper dbHelper;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static RecordLogStore getInstance() {
        if (instance == null) {
            instance = new RecordLogStore();
        }
        return instance;
    }

    /**
     * The context is only used the first time; later calls return the helper built then, whatever
     * context they pass.
     */
    private RecordDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new RecordDbHelper(context);
        }
        return dbHelper;
    }

    public void logRecord(@NonNull Context context, @NonNull RecordLogBean recordLog) {
        Log.d("recordLog", "logbean = " + recordLog.toString());
        upsertRecord(getDbHelper(context), recordLog);
    }

    /**
     * Returns rows started more than 30 days ago, filling rid, both stamps, contact name, number,
     * file name and call type; an empty result gives an empty list.
     */
    public static List<RecordLogBean> queryRecordsOlderThan30Days(@NonNull RecordDbHelper dbHelper) {
        deleteMissingRecords(dbHelper);

        ArrayList<RecordLogBean> recordList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The cutoff is 30*24*3600 = 2,592,000 as an int, then times 1000L as a long, giving
        // 2,592,000,000 ms. That exceeds Integer.MAX_VALUE (2,147,483,647), so the long factor is
        // what keeps the product from wrapping.
        Cursor recordCursor = db.rawQuery("select * from r_recordlog where callStartstamp<?", new String[]{String.valueOf(System.currentTimeMillis() - 30 * 24 * 3600 * 1000L)});
        if (null != recordCursor && recordCursor.getCount() > 0) {
            while (recordCursor.moveToNext()) {
                RecordLogBean record = new RecordLogBean();

                record.setRid(recordCursor.getInt(recordCursor.getColumnIndex("rid")));
                record.setEndStamp(recordCursor.getLong(recordCursor.getColumnIndex("callEndstamp")));
                record.setStartStamp(recordCursor.getLong(recordCursor.getColumnIndex("callStartstamp")));
                record.setContactName(recordCursor.getString(recordCursor.getColumnIndex("contactName")));
                record.setCallingNumber(recordCursor.getString(recordCursor.getColumnIndex("callingnumber")));
                record.setFileName(recordCursor.getString(recordCursor.getColumnIndex("fname")));
                record.setCallType(recordCursor.getInt(recordCursor.getColumnIndex("calltype")));
                recordList.add(record);
            }
        }

        recordCursor.close();
        // After this close, the next getReadableDatabase or getWritableDatabase call on the helper
        // reopens the file.
        db.close();

        return recordList;
    }

    /**
     * Reads the row count, then returns the first count/2 rows: 7 rows give 3, and 1 row gives a
     * limit of 0 and an empty list. With no ORDER BY, which rows come first is left to SQLite.
     */
    public static List<RecordLogBean> queryHalfRecords(@NonNull RecordDbHelper dbHelper) {
        deleteMissingRecords(dbHelper);

        ArrayList<RecordLogBean> recordList = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor countCursor = db.rawQuery("select count(*) from r_recordlog", null);

        if (null != countCursor && countCursor.getCount() > 0) {
            countCursor.moveToNext();
            Cursor recordCursor = db.rawQuery("select * from r_recordlog limit 0,?", new String[]{String.valueOf(countCursor.getInt(0) / 2)});

            if (recordCursor != null && recordCursor.getCount() > 0) {
                while (recordCursor.moveToNext()) {
                    RecordLogBean record = new RecordLogBean();

                    record.setRid(recordCursor.getInt(recordCursor.getColumnIndex("rid")));
                    record.setEndStamp(recordCursor.getLong(recordCursor.getColumnIndex("callEndstamp")));
                    record.setStartStamp(recordCursor.getLong(recordCursor.getColumnIndex("callStartstamp")));
                    record.setContactName(recordCursor.getString(recordCursor.getColumnIndex("contactName")));
                    record.setCallingNumber(recordCursor.getString(recordCursor.getColumnIndex("callingnumber")));
                    record.setFileName(recordCursor.getString(recordCursor.getColumnIndex("fname")));
                    record.setCallType(recordCursor.getInt(recordCursor.getColumnIndex("calltype")));
                    recordList.add(record);
                }
            }

            recordCursor.close();
        }

        countCursor.close();
        db.close();

        return recordList;
    }

    /**
     * Deletes each listed recording file that exists, then removes every row whose fname is in the
     * list with one DELETE; an empty list touches nothing.
     */
    public static void deleteRecordsAndFiles(@NonNull List<RecordLogBean> olderList, @NonNull RecordDbHelper dbHelper) {
        if (olderList.size() > 0) {
            Log.d("recordLog", "getLogUtil.debugles>0");

            StringBuilder ids = new StringBuilder();
            for (RecordLogBean rb : olderList) {
                String temp = rb.getFileName();
                if (ids.length() > 0) {
                    ids.append(",");
                }
                // sqlEscapeString wraps the name in single quotes and doubles any quotes inside,
                // so the names a.amr and b'c.amr build 'a.amr','b''c.amr' for the IN clause.
                ids.append(DatabaseUtils.sqlEscapeString(temp));
                File vf = new File(temp);
                if (vf.exists()) {
                    vf.delete();
                }
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("r_recordlog", "fname in (" + ids + ")", null);
        }
    }

    /**
     * Removes log rows whose recording file name is empty or whose file no longer exists.
     */
    public static void deleteMissingRecords(@NonNull RecordDbHelper dbHelper) {
        // Scans every row first and collects the rids to drop, then deletes them in one statement
        // such as rid in (3,8,12); the rids are ints, so they need no quoting.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor recordCursor = db.rawQuery("select * from r_recordlog ", null);
        if (recordCursor != null && recordCursor.getCount() > 0) {
            List<Integer> deletes = new ArrayList<>();
            while (recordCursor.moveToNext()) {
                if (TextUtils.isEmpty(recordCursor.getString(recordCursor.getColumnIndex("fname")))) {
                    deletes.add(recordCursor.getInt(recordCursor.getColumnIndex("rid")));
                } else {
                    File vf = new File(recordCursor.getString(recordCursor.getColumnIndex("fname")));
                    if (!vf.exists()) {
                        deletes.add(recordCursor.getInt(recordCursor.getColumnIndex("rid")));
                    }
                }
            }
            if (deletes.size() > 0) {
                StringBuilder ids = new StringBuilder();
                for (int rid : deletes) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(rid);
                }
                db.delete("r_recordlog", "rid in (" + ids + ")", null);
            }
        }

        recordCursor.close();
        db.close();
    }

    /**
     * rid is left out of the values, so inserts get a new AUTOINCREMENT id. A non-empty file name
     * already in the table updates every row with that fname. An empty file name, or one not yet
     * present, always inserts, so repeated calls with an empty name add a row each time, which
     * deleteMissingRecords later removes.
     */
    public static void upsertRecord(@NonNull RecordDbHelper dbHelper, RecordLogBean recordLog) {
        ContentValues values;
        values = new ContentValues();
        values.put("callStartstamp", recordLog.getStartStamp());
        values.put("callEndstamp", recordLog.getEndStamp());
        values.put("calltype", recordLog.getCallType());
        values.put("callingnumber", recordLog.getCallingNumber());
        values.put("contactName", recordLog.getContactName());
        values.put("fname", recordLog.getFileName());
        values.put("duration", recordLog.getDuration());
        values.put("dialId", recordLog.getDialId());

        if (TextUtils.isEmpty(recordLog.getFileName()) || !existsByFileName(dbHelper, recordLog.getFileName())) {
            dbHelper.getWritableDatabase().insert("r_recordlog", null, values);
        } else {
            dbHelper.getWritableDatabase().update("r_recordlog", values, "fname=?", new String[]{recordLog.getFileName()});
        }
    }

    /**
     * True when at least one row has exactly this fname.
     */
    public static boolean existsByFileName(@NonNull RecordDbHelper dbHelper, String fname) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from r_recordlog where fname=? ", new String[]{fname});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. It returns 0 when the source
     * can't be set or the key is absent, because Long.valueOf(null) throws NumberFormatException
     * and that is caught. The retriever is released in finally on both paths.
     */
    public static long readDurationMillis(String path) {
        long duration = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            duration = Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return duration;
    }
}
