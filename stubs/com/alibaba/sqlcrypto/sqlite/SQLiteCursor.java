/*
 * Stand-in for the vendor's encrypted SQLite library (com.alibaba.sqlcrypto), which no registry
 * serves: the cursor that queries of its SQLiteDatabase give, here Android's own SQLiteCursor
 * (onMove fills the window for a position).
 */
package com.alibaba.sqlcrypto.sqlite;

import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor {

    public SQLiteCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver, editTable, query);
    }
}
