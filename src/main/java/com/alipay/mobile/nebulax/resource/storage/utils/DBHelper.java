/*
 * Opens the ORMLite-managed SQLite file at DBCompatUtils.DATABASE_VERSION and creates the four
 * resource tables. When the stored version differs from that constant, onUpgrade asks
 * DBCompatUtils whether the change was handled and otherwise drops and recreates all four tables,
 * discarding their rows. onDowngrade forwards to the inherited onUpgrade. The single instance is
 * obtained through DBUtils.getDBHelper.
 */
package com.alipay.mobile.nebulax.resource.storage.utils;

import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;
import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceAppStatusBean;
import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceConfigBean;
import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceUrlAppMapBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    static final String TAG = "NebulaXRes:DBHelper";

    /**
     * name of the database file for the ormlite
     */
    private static final String DB_NAME = "nebulax_app.db";

    /**
     * Package-private so that callers use the shared instance from DBUtils.getDBHelper.
     */
    DBHelper() {
        super(NXResourceUtils.getAppContext(), DB_NAME, null, DBCompatUtils.DATABASE_VERSION);
        NXLogger.d(TAG, "construct db + " + DB_NAME + " with version: " + DBCompatUtils.DATABASE_VERSION);
    }

    /**
     * Drops each table with errors ignored, so a table that does not exist is skipped, then
     * rebuilds all of them through onCreate; any failure is only logged.
     */
    private void reCreateDB(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, ResourceConfigBean.class, true);
            NXLogger.d(TAG, "dropTable ResourceConfigBean");

            TableUtils.dropTable(connectionSource, AppInfoBean.class, true);
            NXLogger.d(TAG, "dropTable AppInfoBean");

            TableUtils.dropTable(connectionSource, ResourceUrlAppMapBean.class, true);
            NXLogger.d(TAG, "dropTable ResourceUrlAppMapBean");

            TableUtils.dropTable(connectionSource, ResourceAppStatusBean.class, true);
            NXLogger.d(TAG, "dropTable ResourceAppStatusBean");

            onCreate(db, connectionSource);
        } catch (Exception e) {
            NXLogger.e(TAG, e);
        }
    }

    @Override
    public void close() {
        super.close();
        NXLogger.d(TAG, "onClose !");
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The Throwable is never thrown; it only supplies a stack trace showing what triggered
        // table creation.
        NXLogger.d(TAG, "onCreate with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
        try {
            // createTable fails if the table already exists; the first failure stops the sequence,
            // so later tables are not created and the error is only logged.
            TableUtils.createTable(connectionSource, AppInfoBean.class);
            NXLogger.d(TAG, "createTable AppInfoBean");

            TableUtils.createTable(connectionSource, ResourceUrlAppMapBean.class);
            NXLogger.d(TAG, "createTable ResourceUrlAppMapBean");

            TableUtils.createTable(connectionSource, ResourceConfigBean.class);
            NXLogger.d(TAG, "createTable ResourceConfigBean");

            TableUtils.createTable(connectionSource, ResourceAppStatusBean.class);
            NXLogger.d(TAG, "createTable ResourceAppStatusBean");

        } catch (Exception e) {
            NXLogger.e(TAG, "Can't create database" + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NXLogger.d(TAG, "数据库降级 onDowngrade oldVersion " + oldVersion + " newVersion:" + newVersion);
        // Forwards to the inherited three-argument onUpgrade rather than handling downgrades
        // separately.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        NXLogger.d(TAG, "onOpen !");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        NXLogger.d(TAG, "数据库升级 onUpgrade, oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // An unchanged version does nothing; otherwise the tables are rebuilt unless
        // onVersionChange reports the change handled, which it never does.
        if (oldVersion != newVersion && !DBCompatUtils.onVersionChange(db, connectionSource, oldVersion, newVersion)) {
            reCreateDB(db, connectionSource);
        }
    }
}
