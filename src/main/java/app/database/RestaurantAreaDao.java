/*
 * Keeps dining areas and their tables in two tables, linked by the table row's restaurantAreaUid.
 * The sync saves areas and tables in separate calls; each call is one transaction that replaces
 * rows whose uid is already known. queryAreas reads every area and fills each one with its tables
 * through queryTables, which joins each table to its area's name.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's dining areas (restaurantArea) and their tables (restaurantTable), as the sync
 * delivers them.
 */
public class RestaurantAreaDao {
    private static RestaurantAreaDao instance;
    private SQLiteDatabase database;

    private RestaurantAreaDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized RestaurantAreaDao getInstance() {
        if (instance == null) {
            instance = new RestaurantAreaDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS restaurantArea (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "UNIQUE(uid));");
        // No foreign key ties restaurantAreaUid to restaurantArea, so a table can be stored before
        // its area, or without it.
        database.execSQL("CREATE TABLE IF NOT EXISTS restaurantTable (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "number TEXT,"
                + "seatingQuantity INT(10),"
                + "restaurantAreaUid BIGINT(19),"
                + "UNIQUE(uid));");
        return true;
    }

    public synchronized void saveAreas(List<SdkRestaurantArea> areas) {
        database.beginTransaction();
        try {
            for (SdkRestaurantArea area : areas) {
                ContentValues values = new ContentValues();
                values.put("uid", area.getUid());
                values.put("name", area.getName());
                // REPLACE deletes a row with the same uid and inserts a new one with a new id,
                // which moves a re-synced area to the end of the id order.
                database.insertWithOnConflict("restaurantArea", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Synchronized on the same instance as saveAreas, so area writes and table writes through this
     * object never run at the same time.
     */
    public synchronized void saveTables(List<SdkRestaurantTable> tables) {
        database.beginTransaction();
        try {
            for (SdkRestaurantTable table : tables) {
                ContentValues values = new ContentValues();
                values.put("uid", table.getUid());
                values.put("name", table.getName());
                values.put("number", table.getNumber());
                values.put("seatingQuantity", table.getSeatingQuantity());
                values.put("restaurantAreaUid", table.getRestaurantAreaUid());
                // A failed insert leaves the transaction unmarked, so endTransaction drops every
                // table of this list.
                database.insertWithOnConflict("restaurantTable", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The areas in the order the back office sent them, each with its tables. */
    public ArrayList<SdkRestaurantArea> queryAreas() {
        ArrayList<SdkRestaurantArea> areas = new ArrayList<>();
        Cursor c = database.query("restaurantArea", null, null, null, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                SdkRestaurantArea area = new SdkRestaurantArea(c.getString(2));
                area.setUid(c.getLong(1));
                // Runs one extra query per area while the area cursor stays open. The selection
                // names restaurantAreaUid, which only restaurantTable has, so it needs no alias.
                area.setSdkRestaurantTables(queryTables("restaurantAreaUid=?", new String[]{String.valueOf(area.getUid())}));
                areas.add(area);
            }
            c.close();
        }
        return areas;
    }

    /** Tables with the name of their area. */
    public ArrayList<SdkRestaurantTable> queryTables(String selection, String[] selectionArgs) {
        ArrayList<SdkRestaurantTable> tables = new ArrayList<>();
        // The LEFT JOIN keeps tables whose area is missing and gives them a null area name. Both
        // tables have uid and name columns, so a caller's selection must qualify such columns with
        // t. or a., for example "t.uid=?".
        Cursor c = database.query("restaurantTable t LEFT JOIN restaurantArea a ON a.uid = t.restaurantAreaUid",
                new String[]{"t.uid", "t.name", "t.number", "t.seatingQuantity", "t.restaurantAreaUid", "a.name"},
                selection, selectionArgs, null, null, "t.id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                tables.add(new SdkRestaurantTable(c.getLong(0), c.getString(1), c.getString(2),
                        c.isNull(3) ? null : c.getInt(3), c.getLong(4), c.getString(5)));
            }
            c.close();
        }
        return tables;
    }
}
