/*
 * Manages an OrmLite-backed SQLite database file "coupon.db" at schema version 2, holding one
 * table mapped from ItemModel. onCreate builds the table, onUpgrade drops and rebuilds it on any
 * version change, and init creates it if absent, either on a background executor or on the
 * caller's thread, depending on a config flag. getDbDao hands out the ItemModel DAO. Except for
 * the constructor and onConfigure, each method first asks PatchProxy and, when that reports the
 * call as supported, skips its own body.
 */
package com.alipay.android.phone.discovery.envelope.biz.dao;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class MessageDBHelper extends OrmLiteSqliteOpenHelper{

	public static final String DB_NAME = "coupon.db";
	private static final String tag = "MessageDBHelper";
	/**
	 * Changing this value makes the open helper run onUpgrade on existing databases, which
	 * discards every stored ItemModel row.
	 */
	private static final int DB_VERSION = 2;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	
	public MessageDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	 /**
	  * Left empty, so no per-connection settings are applied before create or upgrade.
	  */
	 @Override
	    public void onConfigure(SQLiteDatabase db) {
	 }
	 
	@Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        // When PatchProxy reports the call as supported, the method returns without creating the
        // table.
        if (PatchProxy.proxy(new Object[]{sqliteDatabase, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception is logged at debug level and swallowed, so a failed create leaves the
            // database without the table until init or a later upgrade tries again.
            TableUtils.createTable(connectionSource, ItemModel.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(tag, e.getMessage());
        }
    }

	@Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{sqliteDatabase, connectionSource, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Equal versions mean there is nothing to migrate; with old 1 and new 2, the code goes on
        // to drop and rebuild.
        if (newVersion == oldVersion) {
            return;
        }
        try {
            // Passing true ignores errors if the table is already missing; dropping before
            // recreating means upgrades keep no data.
            TableUtils.dropTable(connectionSource, ItemModel.class, true);
            onCreate(sqliteDatabase, connectionSource);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(tag, e.getMessage());
        }
    }

	@Override
	public void close() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.close();
	}
	
	public Dao<ItemModel, Integer> getDbDao() {
	    // A supported proxy result is cast and returned as the DAO in place of the normal lookup.
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDbDao()", new Class[0], Dao.class);
	    if (result.isSupported) {
	        return (Dao) result.result;
	    }
		// Stays null when getDao throws SQLException, so callers must handle a null DAO.
		Dao<ItemModel, Integer> dao = null;
		try {
			dao = getDao(ItemModel.class);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().debug(tag, e.getMessage());
		}
		return dao;
	}

	/**
	 * 初始化创建表，根据配置异步创建
	 */
    public void init(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            CouponConfig config = CouponConfig.getInstance();
            // The async choice comes from the proxy result if supported, otherwise from the
            // boolean config key RE_ASYNC_INIT_DB read through ConfigService.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], config, CouponConfig.changeQuickRedirect, false, "shouldAsyncInitDB()", new Class[0], Boolean.TYPE);
            if (result.isSupported ? ((Boolean) result.result).booleanValue()
                    : CouponConfig.getBooleanValue(AlipayServices.getExtServiceByInterface(ConfigService.class), "RE_ASYNC_INIT_DB")) {
                // On this path init returns at once, so the table may not exist yet when the DAO
                // is first used; createTableIfNotExists keeps a repeat of onCreate's work
                // harmless.
                BackgroundExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        try {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                TableUtils.createTableIfNotExists(MessageDBHelper.this.connectionSource, ItemModel.class);
                            }
                        } catch (SQLException e) {
                            LoggerFactory.getTraceLogger().debug(MessageDBHelper.tag, e.getMessage());
                        }
                    }
                });
                return;
            }
            // On the synchronous path, the caller blocks until the table exists or the failure has
            // been logged.
            try {
                TableUtils.createTableIfNotExists(this.connectionSource, ItemModel.class);
            } catch (SQLException e) {
                LoggerFactory.getTraceLogger().debug(tag, e.getMessage());
            }
        }
    }
}
