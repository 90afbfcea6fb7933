/*
 * OrmLite helper for the ForerunnerCount.db database, exposing the DAO for CountInfo rows.
 * getInstance hands out one shared helper, which is created lazily, and close clears it.
 */
package com.alipay.mobile.forerunner.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.forerunner.db.info.CountInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CounterDataHelper extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "ForerunnerCount.db";

	private static CounterDataHelper mDataHelper;

	public CounterDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public synchronized static CounterDataHelper getInstance(Context context) {
		if (mDataHelper == null) {
			mDataHelper = new CounterDataHelper(context);
		}
		return mDataHelper;
	}

	@Override
	public void close() {
		// Clearing the shared reference first means the next getInstance builds a fresh helper
		// instead of returning a closed one.
		mDataHelper = null;

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// Uses the helper's own connectionSource field rather than the parameter; any failure
			// is swallowed, so no error reaches the caller.
			TableUtils.createTable(this.connectionSource, CountInfo.class);
		} catch (Exception e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// On any version change the table is dropped and recreated, which discards all stored
		// counts; errors are ignored.
		if (newVersion != oldVersion) {
			try {
				TableUtils.dropTable(connectionSource, CountInfo.class, true);
				onCreate(db, connectionSource);
			} catch (Exception e) {

			}

		}
	}

	public Dao<CountInfo, String> getCounterModelDao() {
		Dao<CountInfo, String> dao = null;
		try {
			dao = getDao(CountInfo.class);
		} catch (SQLException e) {

		}
		// Returns null when the DAO cannot be created, instead of throwing.
		return dao;
	}

}
