package app.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pad has to send to the back office and whether it went (sendState 1) or is still
 * waiting (sendState 0); the account is not signed out while something waits.
 */
public class SendStateDao extends BaseTable {
    private static SendStateDao instance;

    private SendStateDao() {
        tableName = "sendState";
    }

    public static synchronized SendStateDao getInstance() {
        if (instance == null) {
            instance = new SendStateDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "type TEXT,"
                + "sendState INTEGER DEFAULT 0,"
                + "datetime TEXT);");
        return true;
    }

    /** The uids of the records that match. */
    public List<Long> query(String selection, String[] selectionArgs) {
        List<Long> uids = new ArrayList<>();
        Cursor c = database.query(tableName, new String[]{"uid"}, selection, selectionArgs, null, null, "id ASC");
        while (c.moveToNext()) {
            uids.add(c.getLong(0));
        }
        c.close();
        return uids;
    }
}
