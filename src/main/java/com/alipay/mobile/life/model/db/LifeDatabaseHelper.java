/*
 * Wraps a password-protected ORMLite SQLite helper as a process-wide singleton for the four life
 * tables: LifeHome, LifeBroadcastMsg, LifeSetting and LifeStatus. getInstance builds one helper
 * from the application context, and onCreate creates the tables on first open. getDao hands out
 * DAOs cached by simple class name until close clears the cache. deleteAllData drops and recreates
 * the same four tables, and onUpgrade only logs the version change.
 */
package com.alipay.mobile.life.model.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.mobile.life.model.bean.LifeHome;
import com.alipay.mobile.life.model.bean.LifeSetting;
import com.alipay.mobile.life.model.bean.LifeStatus;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生活相关数据库封装
 *
 */
public class LifeDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TABLE_NAME = "public_life.db";
    private static final String TAG = "LifeDatabaseHelper";
    /**
     * Bumping this makes the open helper call onUpgrade, which here only logs, so existing tables
     * keep their old schema.
     */
    private static final int DATABASE_VERSION = 2;
	private static volatile LifeDatabaseHelper instance;
    /**
     * DAO cache keyed by Class.getSimpleName(); emptied on close.
     */
    private Map<String,Dao> daoMap = new HashMap<String,Dao>();

    private LifeDatabaseHelper(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
        try{
        	// A failure to set the password is logged and construction carries on.
        	setPassword(TAG);
        }catch(Exception e){
        	LogCatUtil.error(TAG, "LifeDatabaseHelper() setPassword exception");
        }
        setWriteAheadLoggingEnabled(true);
    }

	public static LifeDatabaseHelper getInstance(Context context) {
		// Normalising to the application context means the singleton never holds on to an activity
		// passed in.
		context = context.getApplicationContext();
		// Double-checked locking; the volatile field lets other threads see a fully constructed
		// helper.
		if (instance == null) {
			synchronized (LifeDatabaseHelper.class) {
				if (instance == null)
					instance = new LifeDatabaseHelper(context);
			}
		}
		return instance;
	}
	
	@Override
	public void close() {
		super.close();
		// Clearing the cache makes later getDao calls fetch DAOs from the base helper again
		// instead of reusing cached ones.
		if(daoMap!=null){
			daoMap.clear();
		}
	}

    public void deleteAllData() {
        try {
            // Drops use ignoreErrors, so a missing table does not throw; an SQLException from any
            // step skips the remaining steps and is only logged.
            TableUtils.dropTable(connectionSource, LifeHome.class, true);
        	TableUtils.dropTable(connectionSource, LifeBroadcastMsg.class, true);
        	TableUtils.dropTable(connectionSource, LifeSetting.class, true);
        	TableUtils.dropTable(connectionSource, LifeStatus.class, true);
        	
        	TableUtils.createTableIfNotExists(connectionSource, LifeHome.class);
        	TableUtils.createTableIfNotExists(connectionSource, LifeBroadcastMsg.class);
        	TableUtils.createTableIfNotExists(connectionSource, LifeSetting.class);
        	TableUtils.createTableIfNotExists(connectionSource, LifeStatus.class);
        	
        	
        } catch (java.sql.SQLException e) {
			LogCatLog.e(TAG, e);
        }
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
	public Dao getDao(Class clazz) throws SQLException {
        String className = clazz.getSimpleName();
        Dao dao = null;
        // A key mapped to null falls through to the lookup below and is replaced.
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LifeHome.class);
        	TableUtils.createTable(connectionSource, LifeBroadcastMsg.class);
        	TableUtils.createTable(connectionSource, LifeSetting.class);
		    TableUtils.createTable(connectionSource, LifeStatus.class);
		} catch (SQLException e) {
			LogCatLog.e(TAG, e);
		}
    }

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		LogCatUtil.info(TAG, "onUpgrade: oldVersion="+oldVersion+"; newVersion="+newVersion);
	}

}
