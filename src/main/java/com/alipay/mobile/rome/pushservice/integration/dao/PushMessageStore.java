/*
 * Stores and looks up rows that link a tMsgId to its noticeId, msgId and presKey2 in the message
 * id map table. getInstance must run first: it opens the shared PushDbHelper with an application
 * context chosen by process, then keeps a MsgIdMapTable as the static dao that every other method
 * uses. Inserts turn a record into column values, lookups turn the first matching row back into a
 * record, and deletes remove every row with the given tMsgId. All three are synchronized on the
 * single instance, so their database calls never overlap.
 */
package com.alipay.mobile.rome.pushservice.integration.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.pushservice.integration.db.BizIdRecord;
import com.alipay.mobile.rome.pushservice.integration.store.database.PushDbHelper;
import com.alipay.mobile.rome.pushservice.integration.store.database.SqlDatabase;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.MsgIdMapTable;
import com.alipay.pushsdk.util.log.LogUtil;

public class PushMessageStore {

    // a constant key mark used in log
    public static final String LOG_TAG = "AlipayPush_"
            + PushMessageStore.class.getSimpleName();


	/**
	 * Volatile, so a thread that sees it non-null also sees the dao assigned just before it was
	 * set.
	 */
	private static volatile PushMessageStore instance;

	private static SqlDatabase dao;

	public static PushMessageStore getInstance() {

		// The outer check skips the lock once built; the inner one stops two threads that both saw
		// null from building twice.
		if (instance == null) {
			synchronized (PushMessageStore.class) {
				if (instance == null) {
					if (LoggerFactory.getProcessInfo().isMainProcess()) {
						// The helper must exist before getMsgIdMapDao, which builds its table from
						// the helper's static instance.
						PushDbHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
						dao = PushDbHelper.getMsgIdMapDao();
						instance = new PushMessageStore();
					} else {
						PushDbHelper.getInstance(LoggerFactory.getLogContext().getApplicationContext());
						dao = PushDbHelper.getMsgIdMapDao();
						instance = new PushMessageStore();
					}
				}
			}
		}

		return instance;
	}

	private PushMessageStore() {

	}

	/**
	 * 转化BizIdRecord -> ContentValues
	 */
	private synchronized ContentValues toContentValues(BizIdRecord bizIdMap) {
		ContentValues values = new ContentValues();
		// id is left out so SQLite fills it from the autoincrement key; presKey1 is neither
		// written here nor read back.
		values.put("noticeId", bizIdMap.noticeId);
		values.put("msgId", bizIdMap.msgId);
		values.put("tMsgId", bizIdMap.tMsgId);
		// presKey2
		values.put("presKey2", bizIdMap.presKey2);

		return values;
	}

	//////////////////////////////////////////////////////////////////////////////
	// Region for MsgIdMap
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 入库
	 */
	public final synchronized long insertBizIdMap(BizIdRecord bizIdMap) {
		if (LogUtil.canLog(Log.INFO)) {
			LogUtil.LogOut(Log.INFO, LOG_TAG,
					"insertBizIdMap:[ bizIdMap=" + bizIdMap + " ]");
		}

		ContentValues values = toContentValues(bizIdMap);

		// Returns the new row id, or -1 when the insert fails.
		long result = dao.insert(values);

		return result;
	}

	/**
	 * 查找,通过透传消息标识
	 */
	public final synchronized BizIdRecord getMsgIdMapByTMsgId(String tMsgId) {
		if (LogUtil.canLog(Log.INFO)) {
			LogUtil.LogOut(Log.INFO, LOG_TAG,
					"getMsgIdMapByTMsgId:[ tMsgId=" + tMsgId + " ]");
		}

		BizIdRecord msg = null;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SELECT * FROM ").append(MsgIdMapTable.getTableName())
				.append(" WHERE tMsgId = ? ");
		String[] args = {tMsgId};
		Cursor mCursor = null;
		try {
			mCursor = dao.query(stringBuilder.toString(), args);
			// Only the first match is read; with no match msg stays null and null is returned.
			if (mCursor.moveToFirst()) {
				msg = new BizIdRecord();
				msg.noticeId = mCursor
						.getString(mCursor.getColumnIndex("noticeId"));
				msg.msgId = mCursor
						.getString(mCursor.getColumnIndex("msgId"));
				msg.tMsgId = mCursor
						.getString(mCursor.getColumnIndex("tMsgId"));
				msg.id = mCursor
						.getInt(mCursor.getColumnIndex("id"));
				msg.presKey2 = mCursor
						.getString(mCursor.getColumnIndex("presKey2"));
				if (LogUtil.canLog(Log.INFO)) {
					LogUtil.LogOut(Log.INFO, LOG_TAG,
							"getMsgIdMapByTMsgId: [ msg=" + msg + " ]");
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(LOG_TAG,
					"getMsgIdMapByTMsgId: [ Exception=" + e.toString() + " ]");
			// Rethrown after logging so callers see the failure; the finally block still closes
			// the cursor.
			throw e;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return msg;
	}

	/**
	 * 根据透传消息ID删除BizIdMap
	 */
	public final synchronized int deleteByTMsgId(String tMsgId) {
		if (LogUtil.canLog(Log.INFO)) {
			LogUtil.LogOut(Log.INFO, LOG_TAG,
					"deleteByTMsgId:[ tMsgId=" + tMsgId + "]");
		}

		// Returns how many rows had this tMsgId, 0 when none did.
		int count = dao.delete("tMsgId = ? ",
				new String[]{tMsgId});

		return count;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// Endregion
	// ////////////////////////////////////////////////////////////////////////////

}
