/*
 * Keeps customer categories in the customercategory table behind one lazily made shared instance.
 * createTable builds the table when it is missing and refreshes the database handle. queryList
 * reads uid and name back as SyncCustomercategory objects, in ascending id order.
 */
package database;

import android.database.Cursor;

import app.database.DatabaseManager;
import cn.leapad.valririo.sync.entity.SyncCustomercategory;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's customer categories (customercategory), as the sync delivers them.
 */
public class CustomerCategoryDao {
    private static CustomerCategoryDao instance;
    /**
     * Taken from DatabaseManager when the instance is made and again on each createTable, so
     * queries use whichever database was current at the latest of those.
     */
    private SQLiteDatabase database;

    private CustomerCategoryDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized CustomerCategoryDao getInstance() {
        if (instance == null) {
            instance = new CustomerCategoryDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        // UNIQUE(uid) allows one row per uid; enable is stored, but queryList never reads it.
        database.execSQL("CREATE TABLE IF NOT EXISTS customercategory (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "enable SMALLINT(2),"
                + "UNIQUE(uid));");
        return true;
    }

    public List<SyncCustomercategory> queryList(String selection, String[] selectionArgs) {
        List<SyncCustomercategory> categories = new ArrayList<>();
        // Only uid and name are selected, so indexes 0 and 1 below follow this list, not the
        // table's column order; a null selection returns every row.
        Cursor c = database.query("customercategory", new String[]{"uid", "name"}, selection, selectionArgs, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                categories.add(new SyncCustomercategory(c.getLong(0), c.getString(1)));
            }
            c.close();
        }
        return categories;
    }
}
