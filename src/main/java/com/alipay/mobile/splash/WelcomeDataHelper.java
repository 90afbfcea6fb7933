/*
 * Opens the local database holding one table of SpaceObjectInfoModel rows, shared through a lazily
 * created process-wide instance that close() discards, so the next getInstance call builds a fresh
 * helper.
 */
package com.alipay.mobile.splash;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class WelcomeDataHelper extends OrmLiteSqliteOpenHelper {

    public final static String DATABASE_NAME = "AdSpace.db";
    private static final int   DATABASE_VERSION = 2;
    
    private static WelcomeDataHelper mDataHelper;

    public WelcomeDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onConfigure(SQLiteDatabase db) {
        
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Errors from table creation are swallowed without logging.
            TableUtils.createTable(this.connectionSource, SpaceObjectInfoModel.class);

        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored rows are lost on an
        // upgrade such as 1 to 2.
        if (newVersion != oldVersion) {
            try {
                TableUtils.dropTable(connectionSource, SpaceObjectInfoModel.class, true);
                onCreate(db, connectionSource);
            } catch (Exception e) {
            }
        } 
    }

    public synchronized static WelcomeDataHelper getInstance(Context context) {
        if (mDataHelper == null) {
            mDataHelper = new WelcomeDataHelper(context);
        }
        
        return mDataHelper;
    }
    
    @Override
    public void close() {
        // Clearing the static reference before closing makes getInstance create a new helper
        // instead of returning a closed one.
        mDataHelper = null;
        super.close();
    }

    public Dao<SpaceObjectInfoModel, String> getSpaceObjectModelDao() {
        Dao<SpaceObjectInfoModel, String> spaceObjectModelDao = null;
        try {
            spaceObjectModelDao = getDao(SpaceObjectInfoModel.class);
        } catch (SQLException e) {
        }
        // Returns null when the DAO cannot be created, so callers must check for null.
        return spaceObjectModelDao;
    }

}
