/*
 * Reads product tags from the producttag table, which holds one row per uid, through a lazily
 * built shared instance. queryList runs the query and hands the cursor to toProductTags, which
 * builds SdkProductTag objects and closes the cursor. findPhotoCountTag uses queryList to find the
 * tag whose name equals a localized string resource.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.SdkProductTag;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import res.StringResIds;

import log.AppLog;

import cn.valririo.www.util.CollectionUtil;

public class ProductTagTable {

    private static ProductTagTable instance;

    private SQLiteDatabase database;

    private ProductTagTable() {
        database = DatabaseManager.getDatabase();
    }

    /**
     * Takes ownership of the cursor and closes it. Reads columns 1 to 5 in CREATE TABLE order,
     * skipping id at 0; a null or empty cursor gives an empty list.
     */
    private ArrayList<SdkProductTag> toProductTags(Cursor c) {
        ArrayList<SdkProductTag> result = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    int userId = c.getInt(1);
                    long uid = c.getLong(2);
                    String name = c.getString(3);
                    int orderIndex = c.getInt(4);
                    long groupUid = c.getLong(5);
                    SdkProductTag sdkProductTag = new SdkProductTag(userId, uid, name, orderIndex, groupUid);

                    result.add(sdkProductTag);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return result;
    }

    public static synchronized ProductTagTable getInstance() {
        if (instance == null) {
            instance = new ProductTagTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("producttag").append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("userId INTEGER,")
                .append("uid LONG,")
                .append("name TEXT,")
                .append("orderIndex INTEGER,")
                .append("groupUid BIGINT(19),")
                .append("UNIQUE(uid)")
                .append(");");

        database.execSQL(sb.toString());
        return true;
    }

    public SdkProductTag findPhotoCountTag() {
        Context context = ManagerApp.getContext();
        // The name comes from the app's string resources, so the match depends on the current
        // locale's text for StringResIds.photo_count.
        String countTagName = context.getString(StringResIds.photo_count);

        List<SdkProductTag> tags = queryList("name=?", new String[]{countTagName});
        if (CollectionUtil.isNotEmpty(tags)) {

            // Rechecks each name with equals after the SQL match, skipping null tags and null
            // names, and returns the first tag that passes; returns null when none does.
            for (SdkProductTag tag : tags) {
                if (tag != null && tag.getName() != null && tag.getName().equals(countTagName)) {
                    AppLog.i("jcs---->tag = " + tag.getName());
                    return tag;
                }
            }
        }

        return null;
    }

    /**
     * selection and selectionArgs pass straight to the query, so a null selection returns all
     * tags.
     */
    public ArrayList<SdkProductTag> queryList(String selection, String[] selectionArgs) {
        Cursor c = database.query("producttag", null, selection, selectionArgs, null, null, null);
        return toProductTags(c);
    }
}
