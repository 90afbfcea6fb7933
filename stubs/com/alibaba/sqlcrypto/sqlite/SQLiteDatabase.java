/*
 * Stand-in for the vendor's encrypted SQLite library (com.alibaba.sqlcrypto), which no registry
 * serves. A database of the library is written over Android's own android.database.sqlite: each
 * object wraps one Android SQLiteDatabase and hands every call to it, and its queries give
 * com.alibaba.sqlcrypto.sqlite.SQLiteCursor objects. No encryption: the library's cipher is not
 * available, so a password set on the open helper is kept but the file is plain SQLite.
 */
package com.alibaba.sqlcrypto.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;
import android.util.Pair;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SQLiteDatabase {

    /** Makes the cursors of a database's queries. */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    private static final Map<android.database.sqlite.SQLiteDatabase, SQLiteDatabase> WRAPPERS =
            new WeakHashMap<android.database.sqlite.SQLiteDatabase, SQLiteDatabase>();

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The one wrapper of an Android database. */
    static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (db == null) {
            return null;
        }
        synchronized (WRAPPERS) {
            SQLiteDatabase wrapper = WRAPPERS.get(db);
            if (wrapper == null) {
                wrapper = new SQLiteDatabase(db);
                WRAPPERS.put(db, wrapper);
            }
            return wrapper;
        }
    }

    /** The Android factory that makes this library's cursors, or the caller's factory's. */
    static android.database.sqlite.SQLiteDatabase.CursorFactory cursorFactory(final CursorFactory factory) {
        return new android.database.sqlite.SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(android.database.sqlite.SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                                    String editTable, SQLiteQuery query) {
                if (factory != null) {
                    return factory.newCursor(wrap(db), masterQuery, editTable, query);
                }
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        };
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory) {
        return wrap(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, cursorFactory(factory)));
    }

    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        return wrap(android.database.sqlite.SQLiteDatabase.openDatabase(path, cursorFactory(factory), flags));
    }

    public static boolean deleteDatabase(File file) {
        return android.database.sqlite.SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * Whether the library's database engine is ready for use. This one runs on Android's own
     * SQLite, which needs no library of its own to be loaded.
     */
    public static boolean isDatabaseEnabled() {
        return true;
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public String getPath() {
        return db.getPath();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    public List<Pair<String, String>> getAttachedDbs() {
        return db.getAttachedDbs();
    }

    /**
     * The library's native connection handle, which native code (the search engine) opens the
     * file through. Android's SQLite gives out no handle: 0, no connection.
     */
    public int getSqliteHandler() {
        return 0;
    }

    public void close() {
        db.close();
    }

    /** The Android database that this one wraps (ORMLite's Android connections run on it). */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return db;
    }

    @Override
    public String toString() {
        return "SQLiteDatabase: " + getPath();
    }
}
