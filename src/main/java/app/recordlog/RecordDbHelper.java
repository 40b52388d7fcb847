/*
 * Opens the SQLite file at dbPath as schema version 15 and keeps one table, r_recordlog, of
 * call-recording log rows. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the
 * stored version is lower. Every upgrade path drops tables and rebuilds through onCreate, so old
 * rows are not carried over.
 */
package app.recordlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.kaer.subutil.record.RecordStorageConfig;

/**
 * DBHelper
 */
public class RecordDbHelper extends SQLiteOpenHelper {

    /**
     * Read once when passed to super, so changing it later only affects helpers built afterwards.
     */
    public static String dbPath = RecordStorageConfig.storagePath + "/.RecordFiles.db";


    public RecordDbHelper(Context context) {
        super(context, dbPath, null, 15);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("RecordFilesTAG", "oncreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS [r_recordlog](  [rid] INTEGER PRIMARY KEY AUTOINCREMENT,  [fname] VARCHAR(100),   [callStartstamp] TIMESTAMP,   [callEndstamp] TIMESTAMP,   [calltype] INTEGER,   [callingnumber] VARCHAR(30),  [contactName] VARCHAR(30),  [dialId] VARCHAR(100),   [duration] BIGINT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //数据库升级操作
        Log.d("RecordFilesTAG", "onUpdate:" + oldVersion + " " + newVersion);
        // Versions 5 and 7 to 9 also drop r_record; version 6 drops only r_recordlog.
        if (oldVersion == 5 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9) {
            db.execSQL("drop table if exists r_record");
            db.execSQL("drop table if exists r_recordlog");
            db.execSQL("drop table if exists r_recordfiles");
            onCreate(db);
        } else if (oldVersion == 6) {
            db.execSQL("drop table if exists r_recordlog");
            onCreate(db);
        } else {
            db.execSQL("drop table if exists r_recordlog");
            db.execSQL("drop table if exists r_recordfiles");
            onCreate(db);
        }
    }
}
