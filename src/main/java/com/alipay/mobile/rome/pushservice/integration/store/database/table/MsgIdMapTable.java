/*
 * Wraps a writable database for the push_msgidmap table, whose rows link a tMsgId to a noticeId,
 * msgId, presKey1 and presKey2. PushDbHelper creates it in onCreate and when upgrading from
 * version 1 to 2. PushMessageStore holds one instance and inserts, queries and deletes rows
 * through it.
 */
package com.alipay.mobile.rome.pushservice.integration.store.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.pushservice.integration.store.database.SqlDatabase;

public class MsgIdMapTable implements SqlDatabase {

	// a constant key mark used in log
	public static final String LOG_TAG = "AlipayPush_"
			+ MsgIdMapTable.class.getSimpleName();

	// a databse instance
	private SQLiteDatabase database;

	/**
	 * get table name
	 * 
	 * @return table name
	 */
	public static String getTableName() {
		return "push_msgidmap";
	}

	/**
	 * construct. init database instance
	 * 
	 * @param helper
	 */
	public MsgIdMapTable(SQLiteOpenHelper helper) {
		// Each constructor call asks the helper for its writable database, creating or upgrading
		// the file on first open.
		database = helper.getWritableDatabase();
	}

	/**
	 * create table
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS `" + getTableName()
					+ "` ( `noticeId` VARCHAR , "
					+ "`msgId` VARCHAR , `tMsgId` VARCHAR , "
					+ "`presKey1` VARCHAR , "
					+ "`presKey2` VARCHAR , "
					+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT );");
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(
					LOG_TAG,
					"excuteCreateTable:[ SQLException=" + e.toString() + " ]");

			// Rethrown after logging so the failure reaches the helper's onCreate or onUpgrade
			// rather than being hidden.
			throw e;
		}
	}

	@Override
	public final long insert(ContentValues values) {
		return database.insert(MsgIdMapTable.getTableName(), null, values);
	}

	@Override
	public final int delete(String where, String[] whereArgs) {
		return database.delete(MsgIdMapTable.getTableName(), where, whereArgs);
	}

	@Override
	public final Cursor query(String sql, String[] selectionArgs) {
		// The SQL is run as given, so callers such as getMsgIdMapByTMsgId must name this table and
		// bind their values through selectionArgs.
		return database.rawQuery(sql, selectionArgs);
	}

}
