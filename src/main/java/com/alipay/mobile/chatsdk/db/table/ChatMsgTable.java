/*
 * Defines the schema of the chat_message and news_ids tables and their indexes, and wraps one
 * writable database for reads and writes on chat_message. The static methods work on a database
 * passed in by the caller. Each instance method first opens the database lazily from
 * ChatMsgDbHelper, then hands off to SQLiteDatabase. On any exception an instance method logs it
 * and returns a default (0, -1 or a null cursor) instead of throwing, so callers must check the
 * return value.
 */
package com.alipay.mobile.chatsdk.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.chatsdk.db.helper.ChatMsgDbHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

public class ChatMsgTable {
	public static final String TABLE_NAME = "chat_message";
	public static final String LOGTAG = "chatsdk_" + ChatMsgTable.class.getSimpleName();
	public static final String TABLE_NAME_NEWS_IDS = "news_ids";
	
	/**
	 * Each row pairs a userId with a bMsgId. The unique index newsIdSqlIndex3 rejects a repeated
	 * pair.
	 */
	private static final String newsIdTableCreate = "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME_NEWS_IDS + "` ("
			+ " `userId` VARCHAR "
			+ ", `bMsgId` VARCHAR "
			+ ", `mId` INTEGER PRIMARY KEY AUTOINCREMENT "
			+ ");";
	private static final String newsIdSqlIndex1 = "CREATE INDEX IF NOT EXISTS `" + TABLE_NAME_NEWS_IDS + "_bMsgId_index" + "`"
			+" ON `" + TABLE_NAME_NEWS_IDS + "` ( `bMsgId` )";
	private static final String newsIdSqlIndex2 = "CREATE INDEX IF NOT EXISTS `" + TABLE_NAME_NEWS_IDS + "_userId_index" + "`"
			+" ON `" + TABLE_NAME_NEWS_IDS + "` ( `userId` )";
	private static final String newsIdSqlIndex3 = "CREATE UNIQUE INDEX IF NOT EXISTS `" + TABLE_NAME_NEWS_IDS + "_unique_userId_bMsgId" + "`"
			+" ON `" + TABLE_NAME_NEWS_IDS + "` ( `userId`, `bMsgId`)";
	
	/**
	 * 新建表
	 */
	private static final String sqlCreate = "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME + "` ("
			+ " `userId` VARCHAR "
			+ ", `appId` VARCHAR "
			+ ", `mk` VARCHAR "
			+ ", `mct` BIGINT "
			+ ",  `localTime` BIGINT "
			+ ", `isRead` VARCHAR "
			+ ", `mData` VARCHAR "
			+ ", `msgDirection` VARCHAR "
			+ ", `msgStatus` VARCHAR "
			+ ", `mSum` VARCHAR "
			+ ", `bTime` BIGINT "
			+ ", `mType` VARCHAR "
			+ ", `mExt` VARCHAR "
			+ ", `toId` VARCHAR "
			+ ",  `isExt` VARCHAR "
			+ ", `isSc` VARCHAR "
			+ ", `bMsgId` VARCHAR "
			+ ", `ext` VARCHAR "
			+ ", `reserv1` VARCHAR "
			+ ", `reserv2` VARCHAR "
			+ ", `mBox` VARCHAR"
            + ", `shopId` VARCHAR"
			+ ", `isMsgProxySend` VARCHAR "
			+ ",  `publicBizType` VARCHAR "
			+ ",  `lifeTemplateId` VARCHAR "
			+ ",  `isLifeData` VARCHAR "
			+ ",  `contentId` VARCHAR "
			+ ",  `isHisMsg` VARCHAR DEFAULT '0'"
			+ ",  `msgBizType` VARCHAR DEFAULT ''"
			+ ",  `mNewSum` VARCHAR DEFAULT ''"
			+ ",  `mDataType` VARCHAR DEFAULT ''"
			+ ",  `msgPointStyle` VARCHAR DEFAULT ''"
			+ ",  `mId` INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", `ciphertextType` VARCHAR DEFAULT 'dynamic' "
			+ ");";
	
	private static final String sqlIndex1 = "CREATE INDEX IF NOT EXISTS `" + TABLE_NAME + "_appId_idx" + "`"
			+" ON `" + TABLE_NAME + "` ( `appId` )";
	
	/**
	 * A second row with the same userId and mk breaks this unique index, so insert returns -1 for
	 * it.
	 */
	private static final String sqlIndex2 = "CREATE UNIQUE INDEX IF NOT EXISTS `" + TABLE_NAME + "_userId_mk_idx" + "`"
			+" ON `" + TABLE_NAME + "` ( `userId`, `mk`)";
	
	/**
	 * volatile lets the double-checked open in initWriteDataBase publish the database safely to
	 * other threads.
	 */
	private volatile SQLiteDatabase db;
	
	/**
	 * Opening here is best effort: a failure is only logged, and each method tries to open again
	 * before its own work.
	 */
	public ChatMsgTable() {
	    // 构造时预先打开可写数据库
        try {
            initWriteDataBase();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "ChatMsgTable:[ Exception=" + e + " ]");
        }
    }
	
	/**
	 * "if exists" makes dropping a missing table a no-op. Other SQL errors are logged, not thrown.
	 */
	public static void dropTable(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists " + TABLE_NAME);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(LOGTAG, "dropTable:[ SQLException=" + e + " ]");
		}
	}

	/**
	 * 创建新闻消息id表
	 */
	public static void excuteCreateNewsIdTable(SQLiteDatabase db) {
		// The table is created before its indexes. If one statement throws, the rest are skipped
		// and the exception is only logged.
		try {
			db.execSQL(newsIdTableCreate);
			db.execSQL(newsIdSqlIndex1);
			db.execSQL(newsIdSqlIndex2);
			db.execSQL(newsIdSqlIndex3);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(LOGTAG, "excuteCreateNewsIdTable:[ SQLException=" + e + " ]");
		}   
	}
	
	/**
	 * 建表及索引
	 */
	public static void excuteCreateTable(SQLiteDatabase db) {
		// As with news_ids, an error in the table statement stops both index statements from
		// running.
		try {
			db.execSQL(sqlCreate);
			db.execSQL(sqlIndex1);
			db.execSQL(sqlIndex2);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(LOGTAG, "excuteCreateTable:[ SQLException=" + e + " ]");
		}
	}
	
	/**
	 * The lock is taken only while db is still null, so after the first open, calls pay just a
	 * volatile read.
	 */
	private void initWriteDataBase() {
		if(db == null) {
			synchronized(this) {
				if(db == null) {
			        db = ChatMsgDbHelper.getInstance(AlipayApplication.getInstance().getApplicationContext()).getWritableDatabase();
				}
			}
		}
	}
	
	/**
	 * Returns the number of deleted rows. It also returns 0 on error, which looks the same as
	 * finding no match.
	 */
	public int delete(String whereClause, String[] whereArgs) {
		int ret = 0;
		try {
			initWriteDataBase();
			ret = db.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "delete:[ Exception=" + e + " ]");
		}
		return ret;
	}

	/**
	 * This method is synchronized on the same monitor as initWriteDataBase. The other accessors
	 * are not synchronized.
	 */
	public synchronized void execSQL(String sql, Object[] bindArgs) {
		try {
			initWriteDataBase();
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(LOGTAG, "execSQL:[ Exception=" + e + " ]");
		}
	}

	public String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Returns the new row id, or -1 if the insert failed or threw.
	 */
	public long insert(ContentValues values) {
		long id = -1;
		try {
		    initWriteDataBase();
		    id = db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "insert:[ Exception=" + e + " ]");
		}
		String fmt = id != -1 ? "success" : "fail";
        LogCatUtil.debug(LOGTAG, "insert: " + fmt);
        return id;
	}

	/**
	 * Returns null when the query throws. The caller must check for null and close any cursor it
	 * receives.
	 */
	public Cursor query(String[] columns, String selection,
                String[] selectionArgs, String groupBy, String having,
                String orderBy) {
	    Cursor cursor = null;
		try {
		    initWriteDataBase();
		    cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "query:[ Exception=" + e + " ]");
		}
		return cursor;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			initWriteDataBase();
			cursor = db.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "rawQuery:[ Exception=" + e + " ]");
		}
		return cursor;
	}

	/**
	 * Returns the number of updated rows, or 0 on error.
	 */
	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
	    int ret = 0;
		try {
			initWriteDataBase();
			ret = db.update(TABLE_NAME, values, whereClause, whereArgs);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "delete:[ Exception=" + e + " ]");
		}
		return ret;
	}
}
