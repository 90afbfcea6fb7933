/*
 * Provides a per-user ORMLite database that stores PublicMessage rows. getHelper lazily builds one
 * shared helper from the current user id, so each account gets its own file; close and
 * releaseDBHelper drop that shared instance and the cached DAO, so the next getHelper call opens
 * the file for whichever user is current then. Schema changes are handled by dropping and
 * recreating the message table rather than migrating rows.
 */
package com.alipay.mobile.publicplatform.common.data.dbhelper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.publiccore.client.message.model.PublicMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class PublicSQLiteOpenHelper extends OrmLiteSqliteOpenHelper{
	private static final String TAG = "PublicSQLiteOpenHelper";
	
	/**
	 * Raising this version makes onUpgrade run on existing files, which drops the message table
	 * and all its rows.
	 */
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * The user id and ".db" are appended, so user "2088" opens "public_platform_2088.db".
	 */
	private static final String DATABASE_NAME = "public_platform_";
	
	/**
	 * Created on first use and reset to null by close and releaseDBHelper, so a reopened helper
	 * builds a new DAO.
	 */
	private Dao<PublicMessage, Integer> publicMessageDao = null;
	
	/**
	 * Helper for the current user; null after close or release, which makes the next getHelper
	 * create a fresh one.
	 */
	private static PublicSQLiteOpenHelper instance = null;
	
	private PublicSQLiteOpenHelper(Context context, String userId) {
		super(context, DATABASE_NAME + userId + ".db", null, DATABASE_VERSION);
		// getHelper already rejects an empty id before reaching here, so this check only logs.
		if(TextUtils.isEmpty(userId))
		    LogCatUtil.error(TAG, "Init SQLiteOpenHelper, user id is empty");
		else
		    LogCatUtil.debug(TAG, "Init SQLiteOpenHelper, DB_name: " + (DATABASE_NAME + userId + ".db"));
	}
	
	public int clearTable() throws SQLException {
		LogCatUtil.info(TAG, "DB clearTable");
		int ret = 0;
		synchronized (PublicSQLiteOpenHelper.class) {
			if (publicMessageDao == null) {
				publicMessageDao = getDao(PublicMessage.class);
			}
			// Deletes every row but keeps the table; the returned value is the count ORMLite
			// reports.
			ret = TableUtils.clearTable(publicMessageDao.getConnectionSource(), PublicMessage.class);
			LogCatUtil.info(TAG, "clearTable result = " + ret);
		}
		return ret;
	}
	
	@Override
	public void close() {
	    // The superclass closes the connections first; only then is the shared reference cleared.
	    super.close();
	    LogCatUtil.info(TAG, "DB close");
	    synchronized (PublicSQLiteOpenHelper.class) {
            if(instance != null){
                instance = null;
            }
            
            publicMessageDao = null;
        }
    }
	
    /**
     * Throws IllegalArgumentException when no user id is available, and builds the helper with the
     * application context.
     */
    public synchronized static PublicSQLiteOpenHelper getHelper(){
        if (instance == null) {
            synchronized (PublicSQLiteOpenHelper.class) {
                if (instance == null) {
                    LogCatUtil.info(TAG, "getHelper: create new instance");
                    String userId = PublicServiceUtil.getUserId();
                    if(TextUtils.isEmpty(userId)){
                        LogCatUtil.error(TAG, "cannot get SQLiteOpenHelper, user id is empty");
                        throw new IllegalArgumentException("userId must not be empty");
                    }
                    instance = new PublicSQLiteOpenHelper(AlipayApplication.getInstance().getApplicationContext(), userId);
                }
            }
        }
        return instance;
    }
	
	public synchronized Dao<PublicMessage, Integer> getPublicMessageDao() throws SQLException {
		if(publicMessageDao == null) {
			publicMessageDao = getDao(PublicMessage.class);
		}
        return publicMessageDao;
    }
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		LogCatUtil.info(TAG, "DB onCreate");
		try {
			// A failure is only logged, and onCreate returns normally.
			TableUtils.createTable(connectionSource, PublicMessage.class);
		} catch (SQLException e) {
			LogCatUtil.error(TAG, "Can't create database", e);
     	}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogCatUtil.info(TAG, "DB onUpgrade, from OldVersion:" + oldVersion + " to NewVersion:" + newVersion);
        try {
            // The true flag ignores errors such as a missing table; no rows are carried over, so
            // every upgrade empties the stored messages.
            TableUtils.dropTable(connectionSource, PublicMessage.class, true);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, "Can't drop databases", e);
        }
        // Recreates the table with the current PublicMessage schema.
        onCreate(database, connectionSource);
	}
	
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        LogCatUtil.info(TAG, "DB onDowngrade, from OldVersion:" + oldVersion + " to NewVersion:" + newVersion + "");
    }
	
    public void releaseDBHelper() {
        LogCatUtil.info(TAG, "DB releaseDBHelper");
        synchronized (PublicSQLiteOpenHelper.class) {
            if(instance != null){
                // close clears instance and the DAO itself; the assignments that follow repeat
                // that.
                instance.close();
                instance = null;
            }
            publicMessageDao = null;
        }
    }
}
