// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (Tencent WCDB, not served by any
// registry): the members the tables call, handed on to android.database.sqlite.SQLiteDatabase.
// The android handle comes from a supplier asked on each call, so one instance stays valid when
// its owner reopens the file.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

import java.util.function.Supplier;

/**
 * Hands each call to whatever android SQLiteDatabase the supplier returns at that moment, and
 * wraps cursors so they carry WCDB's Cursor type. WCDB's own engine, encryption and open methods
 * are absent.
 */
public class SQLiteDatabase {
    private final Supplier<android.database.sqlite.SQLiteDatabase> source;

    public SQLiteDatabase(Supplier<android.database.sqlite.SQLiteDatabase> source) {
        this.source = source;
    }

    private android.database.sqlite.SQLiteDatabase db() {
        return source.get();
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return wrap(db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(db().rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db().insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db().delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public int getVersion() {
        return db().getVersion();
    }

    public void setVersion(int version) {
        db().setVersion(version);
    }

    private static Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new Wrapped(cursor);
    }

    private static class Wrapped extends CursorWrapper implements Cursor {
        Wrapped(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
