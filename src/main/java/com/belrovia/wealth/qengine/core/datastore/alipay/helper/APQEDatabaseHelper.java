/*
 * Opens one local SQLite database through ORMLite and owns the schema for the six stock cache
 * tables that the impl classes use. getInstance hands out one shared helper built from the
 * application context, and setInstanceNull lets the next call build a new one. onCreate creates
 * every table, while an upgrade to version 2 only adds the trend table, so rows already in the
 * other tables survive it. getDao turns ORMLite's checked SQLException into an unchecked one, and
 * clearAllTable empties the tables but keeps their schema.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.helper;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockAskBidItem;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSecuInfo;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshot;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshotExt;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTicksItem;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Description :数据库操作类
 */
public class APQEDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "APQEDatabaseHelper";

    private static final java.lang.String DATABASE_NAME = "stockcache.db";
    /**
     * onUpgrade switches on this value as newVersion and only has a case for 2, so raising it
     * needs a matching case there.
     */
    private static final int DATABASE_VERSION = 2;

    private static APQEDatabaseHelper instance;

    private APQEDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    public static synchronized APQEDatabaseHelper getInstance(Context context) {
        // Taking the application context keeps the singleton from holding an Activity; only the
        // first call's context is used to build the helper.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (APQEDatabaseHelper.class) {
                if (instance == null) {
                    instance = new APQEDatabaseHelper(context, DATABASE_NAME);
                }
            }
        }
        return instance;
    }

    @Override
    public ConnectionSource getConnectionSource(){
        return this.connectionSource;
    }

    /**
     * Only drops the reference, without closing the current helper; the next getInstance call
     * builds a fresh one.
     */
    public static void setInstanceNull() {
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // createTableIfNotExists makes repeated runs harmless, but one SQLException skips every
        // table after the failing one, since a single try covers them all.
        try {
            TableUtils.createTableIfNotExists(connectionSource, APQStockSnapshot.class);
            TableUtils.createTableIfNotExists(connectionSource, APQStockSnapshotExt.class);
            TableUtils.createTableIfNotExists(connectionSource, APQStockSecuInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, APQStockAskBidItem.class);
            TableUtils.createTableIfNotExists(connectionSource, APQStockTicksItem.class);
            TableUtils.createTableIfNotExists(connectionSource, APQStockTrendItem.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "exception", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LoggerFactory.getTraceLogger().info(TAG, "db version: " + oldVersion+"->"+newVersion);
        // Keyed on the target version, so going from 1 to 2 creates the trend table if it is
        // absent and leaves the others as they are; any other target does nothing.
        switch (newVersion){
            case 2:
                try {
                    TableUtils.createTableIfNotExists(connectionSource, APQStockTrendItem.class);
                } catch (SQLException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "update", e);
                }
                break;
            default:
                break;
        }


    }

    @Override
    public Dao getDao(Class clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void clearAllTable() {
        try {
            // With no connection source, nothing is cleared or logged; a failure midway leaves the
            // earlier tables empty and the later ones untouched.
            if(connectionSource != null){
                TableUtils.clearTable(connectionSource, APQStockAskBidItem.class);
                TableUtils.clearTable(connectionSource, APQStockSecuInfo.class);
                TableUtils.clearTable(connectionSource, APQStockSnapshot.class);
                TableUtils.clearTable(connectionSource, APQStockSnapshotExt.class);
                TableUtils.clearTable(connectionSource, APQStockTicksItem.class);
                TableUtils.clearTable(connectionSource, APQStockTrendItem.class);
                LoggerFactory.getTraceLogger().info(TAG, "清除所有缓存成功");
            }
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "清除所有缓存失败"+e);
        }
    }
}
