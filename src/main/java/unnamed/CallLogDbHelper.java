/*
 * Creates and opens a local SQLite database file named kecallog.db holding one call log table. The
 * table is built the first time the file is opened at version 1, and later opens call onUpgrade
 * only when DATABASE_VERSION differs from the stored one.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 通话记录数据库管理类
 *
 */
public class CallLogDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public CallLogDbHelper(Context context) {
        super(context, "kecallog.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("CalllogDbHelper", "DBHelper onCreate");
        // AUTOINCREMENT keeps ids from being reused after rows are deleted, and IF NOT EXISTS
        // makes the statement harmless if the table already exists.
        String sql = "CREATE TABLE IF NOT EXISTS tl_calllog (" +
                "id INTEGER PRIMARY KEY autoincrement," +
                "number Text," +
                "name Text," +
                "type INTEGER," +
                "date INTEGER," +
                "duration INTEGER," +
                "features Text," +
                "geocoded_location Text," +
                "data_usage Text," +
                "new INTEGER," +
                "post_dial_digits Text," +
                "transcription Text" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising DATABASE_VERSION only updates the stored version and leaves the table as
     * it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
