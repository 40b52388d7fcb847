/*
 * Each getter finds the column by name and gives null, not a primitive default, when the column is
 * absent or its value is NULL.
 */
package cn.valririo.www.util;

import android.database.Cursor;

/** Columns read by name that may hold NULL. */
public class CursorUtil {

    public static Long getLongOrNull(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown name, so that check must come before isNull.
        return i < 0 || cursor.isNull(i) ? null : cursor.getLong(i);
    }

    public static Integer getNullableInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getInt(i);
    }

    public static String getStringOrNull(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getString(i);
    }
}
