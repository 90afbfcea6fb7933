package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.domain.RecentListEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageInfoEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app center's database: the apps, the apps' show on each stage, the stages' views and each
 * user's recent apps. A new version drops the tables and starts again (the server sends them).
 */
public class AppDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "openplatform.db";
    private static final int DB_VERSION = 1;
    private static AppDbHelper instance;

    public static synchronized AppDbHelper getInstance() {
        if (instance == null) {
            instance = new AppDbHelper(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return instance;
    }

    private AppDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AppDao.AppRow.class);
            TableUtils.createTableIfNotExists(connectionSource, StageInfoEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, StageViewEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentListEntity.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, AppDao.AppRow.class, true);
            TableUtils.dropTable(connectionSource, StageInfoEntity.class, true);
            TableUtils.dropTable(connectionSource, StageViewEntity.class, true);
            TableUtils.dropTable(connectionSource, RecentListEntity.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }

    public Dao<AppDao.AppRow, String> getAppRowDao() throws SQLException {
        return getDao(AppDao.AppRow.class);
    }

    public Dao<StageInfoEntity, Integer> getStageInfoEntityDao() throws SQLException {
        return getDao(StageInfoEntity.class);
    }

    public Dao<StageViewEntity, Integer> getStageViewEntityDao() throws SQLException {
        return getDao(StageViewEntity.class);
    }

    public Dao<RecentListEntity, Integer> getRecentListEntityDao() throws SQLException {
        return getDao(RecentListEntity.class);
    }
}
