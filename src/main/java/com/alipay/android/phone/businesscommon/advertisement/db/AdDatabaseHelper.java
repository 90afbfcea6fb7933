/*
 * An ORMLite open helper for the database file "alipayclient_ad.db" at schema version 6, with
 * SpaceInfoTable as its one table. It caches the SpaceInfoTable DAO until close. Opening a
 * database older than version 6 drops and recreates the table, then queues a reload of space data
 * through AdExecutorService.
 */
package com.alipay.android.phone.businesscommon.advertisement.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public final class AdDatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	private Dao<SpaceInfoTable, Integer> spaceInfoDao    = null;
	
	public AdDatabaseHelper(final Context context) {
		super(context, "alipayclient_ad.db", null, 6);
	}
	
	/**
	 * Creates the DAO on first use and wraps a SQLException in IllegalStateException. There is no
	 * synchronization, so two threads may both create it.
	 */
	public final Dao<SpaceInfoTable, Integer> getSpaceInfoDao() {
		if (spaceInfoDao == null)
			try {
				spaceInfoDao = getDao(SpaceInfoTable.class);
			} catch (final SQLException e) {
				throw new IllegalStateException(e);
			}
		return spaceInfoDao;
	}
	
	@Override
	public final void close() {
		super.close();
		// Clearing the cached DAO makes getSpaceInfoDao fetch a new one if the helper is used
		// again after close.
		spaceInfoDao                    = null;
		
		//关闭数据库
		try {
			getConnectionSource().close();
		} catch (final SQLException e) {
			logger.error("", e);
		}
	}
	
	@Override
	public final void onConfigure(final SQLiteDatabase db) {
	}
	
	@Override
	public final void onCreate(final SQLiteDatabase db, final ConnectionSource cs) {
		try {
			LogUtil2.logInfo("ad db onCreate");
			// Uses the inherited connectionSource field rather than the cs argument.
			TableUtils.createTable(connectionSource, SpaceInfoTable.class);
		} catch (final SQLException e) {
			LogUtil2.logStackTrace(e);
		}
	}
	
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final ConnectionSource cs, final int oldVersion, final int newVersion) {
		//低于版本6时重建表
		if (oldVersion < 6) {
			LogUtil2.logInfo("ad db onUpgrade start");
			AdExecutorService.getInstance().disableInit();
			try {
				TableUtils.dropTable(cs, SpaceInfoTable.class, true);
				onCreate(db, cs);
			} catch (SQLException e) {
				LogUtil2.logThrowable(e);
			}
			AdExecutorService.getInstance().submitTask(new Runnable() {
				@Override
				public void run() {
					AdExecutorService.getInstance().initSpaceInfo(null);
					LogUtil2.logInfo("ad db onUpgrade finish");
				}
			});
		}
		
	}
}
