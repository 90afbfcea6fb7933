/*
 * Stand-in for the vendor's encrypted SQLite library (com.alibaba.sqlcrypto), which no registry
 * serves: the open helper (create, upgrade, downgrade, open of a versioned database file) of the
 * library, written over Android's own SQLiteOpenHelper, with the library's database type in its
 * callbacks. The password is kept (getPassword) but, as the library's cipher is not available,
 * the file is not encrypted.
 */
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final Delegate delegate;
    private String password;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            final DatabaseErrorHandler errorHandler) {
        android.database.DatabaseErrorHandler handler = null;
        if (errorHandler != null) {
            handler = new android.database.DatabaseErrorHandler() {
                @Override
                public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
                    errorHandler.onCorruption(SQLiteDatabase.wrap(dbObj));
                }
            };
        }
        delegate = new Delegate(context, name, SQLiteDatabase.cursorFactory(factory), version, handler);
    }

    /** The key the database file is opened with. */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.wrap(delegate.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.wrap(delegate.getReadableDatabase());
    }

    public void close() {
        delegate.close();
    }

    protected void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version "
                + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    private final class Delegate extends android.database.sqlite.SQLiteOpenHelper {

        Delegate(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                 int version, android.database.DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onConfigure(SQLiteDatabase.wrap(db));
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(SQLiteDatabase.wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(SQLiteDatabase.wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onDowngrade(SQLiteDatabase.wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(SQLiteDatabase.wrap(db));
        }
    }
}
