/*
 * Owns the city card SQLite database through ORMLite and hands out one lazily created DAO each for
 * card templates, card functions, service templates, scripts and configuration. A single
 * process-wide helper is built from the application's base context on the first call to
 * getInstance. Every DAO getter is synchronized, so concurrent callers share one cached DAO.
 * Tables are created on first open, and any version change drops all five tables and rebuilds them
 * empty. close() discards the cached DAOs so the next getter asks ORMLite again.
 */
package com.alipay.mobile.citycard.repository.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.bean.ConfigBean;
import com.alipay.mobile.citycard.repository.bean.ScriptBean;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * <p/>
 * 数据库操作 - RepositoryDatabaseHelper.
 *
 */
public final class RepositoryDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 日志标签
     */
    private static final String BEHAVIOR_ID = "CityCard/RepositoryDatabaseHelper";

    /**
     * 单例
     */
    private static RepositoryDatabaseHelper instance;
    /**
     * 模板dao
     */
    private Dao<CardTemplateBean, Integer> templateDao = null;
    /**
     * 功能dao
     */
    private Dao<CardFunctionBean, Integer> functionDao = null;
    /**
     * service模板dao
     */
    private Dao<CardServiceTemplateBean, Integer> serviceTemplateDao = null;
    /**
     * Script Dao 操作
     */
    private Dao<ScriptBean, Integer> scriptDao = null;
    /**
     * 配置Dao 操作
     */
    private Dao<ConfigBean, Integer> configDao = null;

    /**
     * constructor
     *
     * @param context context
     */
    private RepositoryDatabaseHelper(Context context) {
        // Changing the version number here makes onUpgrade run on the next open, and that wipes
        // every table it lists.
        super(context, "alipayclient_new_citycard.db", null, 9);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 单例方法
     *
     * @return 单例
     */
    public synchronized static RepositoryDatabaseHelper getInstance() {
        // Synchronized on the class, so two threads racing on first use cannot create two helpers
        // for the same file.
        if (instance == null) {
            instance = new RepositoryDatabaseHelper(AlipayApplication.getInstance().getBaseContext());
        }
        return instance;
    }

    /**
     * get CardTemplateBean dao
     *
     * @return CardTemplateBean dao
     */
    public final synchronized Dao<CardTemplateBean, Integer> getTemplateDao() throws SQLException {
        // The DAO is created once and then reused. close() resets it to null, so the next call
        // creates it again; the other DAO getters follow the same pattern.
        if (templateDao == null) {
            templateDao = this.getDao(CardTemplateBean.class);
        }
        return templateDao;
    }

    /**
     * get CardFunctionBean dao
     *
     * @return CardFunctionBean dao
     */
    public final synchronized Dao<CardFunctionBean, Integer> getFunctionDao() throws SQLException {
        if (functionDao == null) {
            functionDao = this.getDao(CardFunctionBean.class);
        }
        return functionDao;
    }

    @Override
    public final void close() {
        // Only the DAO fields are cleared after the parent closes. The static instance field still
        // holds this helper, so later getInstance calls return the same object.
        super.close();
        templateDao = null;
        functionDao = null;
        serviceTemplateDao = null;
        scriptDao = null;
        configDao = null;
    }

    /**
     * get CardServiceTemplateBean dao
     *
     * @return CardServiceTemplateBean dao
     */
    public final synchronized Dao<CardServiceTemplateBean, Integer> getServiceTemplateDao() throws SQLException {
        if (serviceTemplateDao == null) {
            serviceTemplateDao = this.getDao(CardServiceTemplateBean.class);
        }
        return serviceTemplateDao;
    }

    /**
     * 获取ScriptDao.
     *
     * @return ScriptDao
     */
    public final synchronized Dao<ScriptBean, Integer> getScriptDao() throws SQLException {
        if (scriptDao == null) {
            scriptDao = getDao(ScriptBean.class);
        }
        return scriptDao;
    }

    /**
     * 获取configDao.
     *
     * @return configDao
     */
    public final synchronized Dao<ConfigBean, Integer> getConfigDao() throws SQLException {
        if (configDao == null) {
            configDao = getDao(ConfigBean.class);
        }
        return configDao;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource source) {
        try {
            LogCatLog.i(BEHAVIOR_ID, "repository db onCreate");
            // Tables are created through the helper's inherited connectionSource field rather than
            // the source parameter. An exception stops the sequence and is only logged, so tables
            // listed before the failing one exist while later ones do not.
            TableUtils.createTable(connectionSource, CardTemplateBean.class);
            TableUtils.createTable(connectionSource, CardFunctionBean.class);
            TableUtils.createTable(connectionSource, CardServiceTemplateBean.class);
            TableUtils.createTable(connectionSource, ScriptBean.class);
            TableUtils.createTable(connectionSource, ConfigBean.class);
        } catch (Exception e) {
            LogCatLog.e(BEHAVIOR_ID, "exception", e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i,
                          int i1) {
        // When the versions i and i1 differ, all five tables are dropped and recreated, so every
        // stored row is discarded. Passing true to dropTable ignores errors such as a table that
        // does not exist yet, which lets the rebuild go on.
        if (i != i1) {
            try {
                //版本变化时删除所有表后重建
                TableUtils.dropTable(connectionSource, CardTemplateBean.class, true);
                TableUtils.dropTable(connectionSource, CardFunctionBean.class, true);
                TableUtils.dropTable(connectionSource, CardServiceTemplateBean.class, true);
                TableUtils.dropTable(connectionSource, ScriptBean.class, true);
                TableUtils.dropTable(connectionSource, ConfigBean.class, true);
                // Reusing onCreate keeps one creation list for both first open and rebuild. A new
                // entity table must be added to both the create list and this drop list.
                this.onCreate(sqLiteDatabase, connectionSource);
            } catch (Exception e) {
                LogCatLog.e(BEHAVIOR_ID, "exception", e);
            }
        }
    }

    /**
     * The body is empty, so the helper adds no per-connection setup step here.
     */
    @Override
    protected final void onConfigure(SQLiteDatabase db) {
    }
}
