package com.lorrezo.android.abintellegince.configmng.dao.impl;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrezo.android.abintellegince.model.PageConfigDO;

import java.sql.SQLException;

public class PageConfigDOHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DB_NAME = "page_router_config";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DB_VERSION = 3;

    /**
     * One helper per process, so every DAO shares one database connection.
     */
    private static PageConfigDOHelper instance;
    private Dao pageConfigDao;

    private PageConfigDOHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The method is already synchronized, so the inner lock and null check add nothing beyond what
     * it gives.
     */
    public static synchronized PageConfigDOHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (PageConfigDOHelper.class) {
                if (instance == null) {
                    instance = new PageConfigDOHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached Dao makes the next getPageConfigDao build a new one against the
        // reopened helper.
        pageConfigDao = null;
    }

    public Dao getPageConfigDao() throws SQLException {
        if (pageConfigDao == null){
            pageConfigDao = getDao(PageConfigDO.class);
        }
        return pageConfigDao;
    }


    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets onUpgrade call this again after dropping the table.
            TableUtils.createTableIfNotExists(connectionSource, PageConfigDO.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("PageConfigDOHelper", e);
        }
    }

    @Override
    protected void onConfigure(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Any version change drops the table with all stored configs, then recreates it empty.
            // The configs are not migrated, and "true" ignores errors if the table is missing.
            TableUtils.dropTable(connectionSource, PageConfigDO.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("PageConfigDOHelper", e);

        }
    }
}
