/*
 * Stand-in for the form of ORMLite's Android open helper that the vendor's encrypted SQLite
 * library (com.alibaba.sqlcrypto) comes with, which no registry serves: ormlite-android 4.48's
 * helper extends Android's own SQLiteOpenHelper, this one the library's (stubs/com/alibaba/
 * sqlcrypto), so its callbacks get the library's database type. It takes the place of the jar's
 * class of the same name (the build's classes come before the jar). Its DAOs run on ORMLite's
 * own Android connection source over the Android database that the library's database wraps.
 */
package com.j256.ormlite.android.apptools;

import android.content.Context;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected static Logger logger = LoggerFactory.getLogger(OrmLiteSqliteOpenHelper.class);
    protected AndroidConnectionSource connectionSource;
    private volatile boolean open = true;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion) {
        this(context, databaseName, factory, databaseVersion, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion, DatabaseErrorHandler errorHandler) {
        super(context, databaseName, factory, databaseVersion, errorHandler);
        // ORMLite opens the database when a DAO first needs a connection.
        connectionSource = new AndroidConnectionSource(new android.database.sqlite.SQLiteOpenHelper(
                context, databaseName, null, databaseVersion) {
            @Override
            public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
                return OrmLiteSqliteOpenHelper.this.getWritableDatabase().getAndroidDatabase();
            }

            @Override
            public android.database.sqlite.SQLiteDatabase getReadableDatabase() {
                return OrmLiteSqliteOpenHelper.this.getWritableDatabase().getAndroidDatabase();
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    /** Creates the tables of a new database. */
    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    /** Brings the tables of an older database to this version. */
    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                   int newVersion);

    public ConnectionSource getConnectionSource() {
        if (!open) {
            throw new IllegalStateException("The open helper of " + getDatabaseName() + " is closed");
        }
        return connectionSource;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        ConnectionSource cs = getConnectionSource();
        DatabaseConnection conn = runOn(cs, db);
        try {
            onCreate(db, cs);
        } finally {
            if (conn != null) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ConnectionSource cs = getConnectionSource();
        DatabaseConnection conn = runOn(cs, db);
        try {
            onUpgrade(db, cs, oldVersion, newVersion);
        } finally {
            if (conn != null) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * While the database is being created or upgraded, the DAOs run on the database handed to the
     * callback (asking the helper for it again would open it a second time): a connection over it
     * is the connection source's special one until the callback ends. Null if one is set already.
     */
    private DatabaseConnection runOn(ConnectionSource cs, SQLiteDatabase db) {
        if (cs.getSpecialConnection() != null) {
            return null;
        }
        DatabaseConnection conn = new AndroidDatabaseConnection(db.getAndroidDatabase(), true);
        try {
            cs.saveSpecialConnection(conn);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not run on the database of " + getDatabaseName(), e);
        }
        return conn;
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
