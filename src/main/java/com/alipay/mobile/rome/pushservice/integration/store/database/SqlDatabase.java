package com.alipay.mobile.rome.pushservice.integration.store.database;

import android.content.ContentValues;
import android.database.Cursor;

/** One table of the push database: rows put in, looked up by SQL with parameters, taken out. */
public interface SqlDatabase {

    long insert(ContentValues values);

    int delete(String where, String[] whereArgs);

    Cursor query(String sql, String[] selectionArgs);

    /** The same as query: a select with its parameters. */
    default Cursor rawQuery(String sql, String[] selectionArgs) {
        return query(sql, selectionArgs);
    }
}
