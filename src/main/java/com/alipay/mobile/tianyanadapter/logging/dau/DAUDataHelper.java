/*
 * Singleton OrmLite helper for the SQLite database LogSpmDAU.db, which holds one table mapped from
 * SpmInfo. Callers take the shared instance from getInstance and a Dao from getSpmModelDao.
 * Closing clears the singleton, so the next getInstance builds a new helper.
 */
package com.alipay.mobile.tianyanadapter.logging.dau;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DAUDataHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = "DAUDataHelper";
    public static final String DATABASE_NAME = "LogSpmDAU.db";
    private static DAUDataHelper instance;

    public DAUDataHelper(Context context) {
        // Schema version 1; a higher version makes the helper call onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Synchronized so concurrent first calls share one helper; the context from the first call is
     * kept, and later contexts are ignored.
     */
    public static synchronized DAUDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DAUDataHelper(context);
        }
        return instance;
    }

    @Override
    public void close() {
        // Clear the singleton before closing so getInstance creates a fresh helper afterwards.
        instance = null;
        super.close();
    }

    /**
     * Logs the error and returns null if the DAO cannot be created.
     */
    public Dao<SpmInfo, String> getSpmModelDao() {
        try {
            return getDao(SpmInfo.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Failures are logged rather than thrown, so the database can open without the table.
            TableUtils.createTable(super.connectionSource, SpmInfo.class);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        // On any version change the table is dropped, with errors ignored if it is absent, and
        // then recreated, which discards stored rows.
        if (i2 != i) {
            try {
                TableUtils.dropTable(connectionSource, SpmInfo.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }
}
