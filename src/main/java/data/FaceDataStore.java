/*
 * Stores each customer's face feature as Base64 text keyed by customerUid, together with the
 * update time the back office gave. saveFace applies one pulled record: it inserts or replaces the
 * row, or deletes it when the record is not usable. queryFeatures decodes the stored rows into
 * byte features. getLastQueryTime returns the greatest stored update time, and countFaces returns
 * the row count.
 */
package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import app.database.BaseTable;
import app.database.DatabaseManager;
import cn.valririo.www.vo.face.CustomerFaceOfflineInfo;
import model.FaceFeature;

/**
 * The customers' face features pulled from the back office, one row a customer; the newest
 * update time is where the next pull starts.
 */
public class FaceDataStore extends BaseTable {
    public static final FaceDataStore instance = new FaceDataStore();

    private FaceDataStore() {
        tableName = "customerFace";
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (customerUid BIGINT(19) PRIMARY KEY,"
                + "feature TEXT,"
                + "updateDatetime TEXT);");
        return true;
    }

    /** A record no longer usable removes the customer's feature. */
    public void saveFace(CustomerFaceOfflineInfo info) {
        // A record is unusable when useableData is not 1 or its feature is null or empty; deleting
        // a row that is not there does nothing.
        if (!info.useableData()) {
            database.delete(tableName, "customerUid=?", new String[]{String.valueOf(info.getCustomerUid())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("customerUid", info.getCustomerUid());
        values.put("feature", info.getFeature());
        values.put("updateDatetime", info.getUpdateDatetime());
        // CONFLICT_REPLACE on the customerUid primary key makes a repeated pull overwrite the
        // earlier row instead of failing.
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<FaceFeature> queryFeatures(String selection, String[] selectionArgs) {
        List<FaceFeature> features = new ArrayList<>();
        try (Cursor cursor = database.query(tableName, new String[]{"customerUid", "feature"}, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                FaceFeature feature = new FaceFeature();
                feature.customerUid = cursor.getLong(0);
                // Decodes the stored Base64 text back into the raw feature bytes.
                feature.feature = Base64.decode(cursor.getString(1), Base64.NO_WRAP);
                features.add(feature);
            }
        }
        return features;
    }

    public String getLastQueryTime() {
        // MAX compares the TEXT values, so it follows time order only when all stamps share one
        // fixed-width format. An empty table yields one NULL row, so the result is then null.
        try (Cursor cursor = database.rawQuery("SELECT MAX(updateDatetime) FROM " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void clearAllFaces() {
        clear();
    }

    public long countFaces() {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
