/*
 * Stand-in for the vendor's encrypted SQLite library (com.alibaba.sqlcrypto), which no registry
 * serves: the handler a database calls when it finds its file corrupt, as in Android's own
 * android.database.DatabaseErrorHandler but with the library's database type.
 */
package com.alibaba.sqlcrypto;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {

    void onCorruption(SQLiteDatabase dbObj);
}
