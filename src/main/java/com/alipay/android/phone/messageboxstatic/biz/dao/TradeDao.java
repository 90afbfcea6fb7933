/*
 * Persists per-user trade message rows (TradeInfo) through the ORMLite dao returned by
 * getDbDao(userId). Inserts pass each TradeInfo to EncryptUtils.encryptTradeInfo before it is
 * written. Deletes, single inserts and some updates run while holding the lock object from
 * DbTransferRouter.route(userId), so they serialize with other code that holds that lock for the
 * same user. After inserts and deletes a data-empty tag is set through MessageBoxMonitor: true
 * after an insert, false after every row is cleared, and otherwise whether rows still remain. List
 * reads are ordered by gmtCreate newest first; single-row results go through decryptTradeInfo and
 * lists through TradeMessageConverter.encryptTradeList.
 */
package com.alipay.android.phone.messageboxstatic.biz.dao;

import com.alipay.android.phone.messageboxstatic.biz.db.DbDao;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferRouter;
import com.alipay.messagebox.encrypt.EncryptUtils;
import com.alipay.messagebox.encrypt.TradeMessageConverter;
import com.alipay.messagebox.monitor.MessageBoxMonitor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeDao extends DbDao<TradeInfo> {
	private static final String TAG = "TradeDao";

	/**
	 * Table name passed as the monitor key in every setDataEmptyTag call.
	 */
	private final String Monitor_Table_Name = "tarde_message";

	private static TradeDao instance;

	private TradeDao() {
	}

	/**
	 * Synchronized so that callers racing on the first call share one instance.
	 */
	public synchronized static TradeDao getDao() {
		if (null == instance) {
			instance = new TradeDao();
		}
		return instance;
	}

	/**
	 * Passes whether at least one row of the user remains: a count of 3 passes true and a count of
	 * 0 passes false. queryMessageInfoCount already returns 0 on SQLException, and any other
	 * exception is logged here, so monitoring never makes a delete fail.
	 */
	private void monitorDelete(String userId) {
		try {
			MessageBoxMonitor.setDataEmptyTag(userId, Monitor_Table_Name, 0 < queryMessageInfoCount(userId));
		} catch (Exception e) {
			LogCatLog.printStackTraceAndMore(e);
		}
	}

	/**
	 * 回滚事务
	 * 
	 * @param databaseConnection
	 * @param savePoint
	 */
	private void rollback(DatabaseConnection databaseConnection, Savepoint savePoint) {
		// Both arguments must be non-null. A failed rollback is only logged, so the caller's own
		// error handling carries on.
		if (null != databaseConnection && null != savePoint) {
			try {
				databaseConnection.rollback(savePoint);
			} catch (SQLException ex) {
				LogCatUtil.error("StackTrace", ex);
			}
		}
	}

	/**
	 * Each item goes through encryptTradeInfo, and then all rows are written by createOrUpdate
	 * inside one callBatchTasks call, without the route lock. A null or empty list skips
	 * encryption. A null list then throws in the callable and the method returns false, while an
	 * empty list runs an empty batch and returns true.
	 */
	public boolean batchCreateMessageInfo(final List<TradeInfo> serviceReminderRecordList, final String userId) {
		if (null != serviceReminderRecordList && !serviceReminderRecordList.isEmpty()) {
			// The timing only feeds the log line with the item count and elapsed milliseconds.
			long start = System.currentTimeMillis();
			for (TradeInfo tradeInfo : serviceReminderRecordList) {
				EncryptUtils.encryptTradeInfo(tradeInfo);
			}
			long elapsed = System.currentTimeMillis() - start;
			LogCatLog.i("encrypt-data", "encrypt trade data:" + serviceReminderRecordList.size() + " ts:" + elapsed);
		}
		try {
			Callable<List<TradeInfo>> callable = new Callable<List<TradeInfo>>() {
				@Override
				public List<TradeInfo> call() {
					for (TradeInfo record : serviceReminderRecordList) {
						getDbDao(userId).createOrUpdate(record);
					}
					return null;
				}
			};
			getDbDao(userId).callBatchTasks(callable);
		} catch (Exception e) {
			LogCatLog.e(TAG, e);
			return false;
		}
		return true;
	}

	/**
	 * Every row of the user is removed, so the tag is set to false directly with no count query.
	 */
	public int clearMessageInfo(String userId) {
		int size = 0;
		try {
			DeleteBuilder<TradeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
			builder.where().eq("userId", userId);
			synchronized (DbTransferRouter.route(userId).lock) {
				size = builder.delete();
			}
			LogCatUtil.info(TAG, "clearMessageInfo: count = " + size);
            MessageBoxMonitor.setDataEmptyTag(userId, Monitor_Table_Name, false);
        } catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return size;
	}

	/**
	 * The lt comparison is strict. With a cutoff of 1000, a row at 999 is deleted and a row at
	 * 1000 is kept, and the tag is then recomputed by monitorDelete.
	 */
	public int clearMessageInfo(String userId, long gmtCreate) {
		int size = 0;
		try {
			DeleteBuilder<TradeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
			builder.where().eq("userId", userId).and().lt("gmtCreate", gmtCreate);
			synchronized (DbTransferRouter.route(userId).lock) {
				size = builder.delete();
			}
			LogCatUtil.info(TAG, "clearMessageInfo: count = " + size);
            monitorDelete(userId);
        } catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return size;
	}

	/**
	 * Deletes all the ids in one transaction: auto-commit is turned off, a savepoint is set, one
	 * delete runs per id with each count added to size, and then the savepoint is committed. On
	 * SQLException the work rolls back to the savepoint, but size still holds the counts added
	 * before the failure. An SQLException thrown while getting the connection or the savepoint
	 * goes to the caller.
	 */
	public int deleteByIdList(List<String> msgIdList, String userId) throws SQLException {
		int size = 0;
		synchronized (DbTransferRouter.route(userId).lock) {
			DatabaseConnection databaseConnection = getReadWriteConn(userId);
			getDbDao(userId).setAutoCommit(databaseConnection, false);
			Savepoint savepoint = databaseConnection.setSavePoint("savePointMessageInfo");
			// Iterates over a copy, so changes made to the caller's list during the loop do not
			// affect which ids are deleted.
			CopyOnWriteArrayList<String> msgList = new CopyOnWriteArrayList<String>(msgIdList);
			try {
				for (String messageId : msgList) {
					DeleteBuilder<TradeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
					builder.where().eq("msgId", messageId).and().eq("userId", userId);
					int count = builder.delete();
					size += count;
					LogCatUtil.info(TAG, "deleteByMsgId : messageId = " + messageId + " , count = " + count);
				}
				databaseConnection.commit(savepoint);
                monitorDelete(userId);LogCatUtil.info(TAG, "deleteByMsgId : success , msgList  =  " + msgIdList);
			} catch (SQLException e) {
				LogCatUtil.error(TAG, e);
				rollback(databaseConnection, savepoint);
			} finally {
				// Runs after a commit or a rollback, so the connection always goes back to
				// auto-commit.
				getDbDao(userId).setAutoCommit(databaseConnection, true);
			}
		}
		return size;
	}

	/**
	 * The monitor update runs after the lock is released. On SQLException the method logs and
	 * returns 0.
	 */
	public int deleteByMsgId(String msgId, String userId) {
		try {
			DeleteBuilder<TradeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
			builder.where().eq("msgId", msgId).and().eq("userId", userId);
			int size = 0;
			synchronized (DbTransferRouter.route(userId).lock) {
				size = builder.delete();
			}
            monitorDelete(userId);
            LogCatUtil.info(TAG, "deleteByMsgId: msgId = " + msgId + " , count = " + size);
            return size;
        } catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return 0;
	}

	/**
	 * A gmtCreate of 0 deletes every row of the user. Any other value deletes only rows strictly
	 * older than it, so 5000 keeps a row created at 5000.
	 */
	public int deleteMessagesByTemplateCode(long gmtCreate, String userId) {
        int count = 0;
        try {
            DeleteBuilder<TradeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
            if (gmtCreate == 0) {
                builder.where().eq("userId", userId);
            } else {
                builder.where().eq("userId", userId).and().lt("gmtCreate", gmtCreate);
            }
            synchronized (DbTransferRouter.route(userId).lock) {
                count = builder.delete();
            }
            monitorDelete(userId);
            LogCatUtil.info(TAG, "deleteMessagesByTemplateCode: userId = " + userId + ", gmtCreate = " + gmtCreate + " , count = " + count);
        } catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return count;
	}

	@Override
	protected Class<TradeInfo> getTableClass() {
		return TradeInfo.class;
	}

	/**
	 * Encryption runs before the lock is taken. The create-or-update status only chooses the log
	 * word. The tag is set to true because a row now exists, and it is keyed by tradeInfo.userId
	 * rather than the userId parameter.
	 */
	public void insertMessageInfo(TradeInfo tradeInfo, String userId) {
		EncryptUtils.encryptTradeInfo(tradeInfo);
		synchronized (DbTransferRouter.route(userId).lock) {
			Dao.CreateOrUpdateStatus status = getDbDao(userId).createOrUpdate(tradeInfo);
			LogCatUtil.info(TAG, "insertMessageInfo:" + (status.isCreated() ? "create" : "update") + " success: serviceReminderRecord = "
					+ tradeInfo);
        }
		MessageBoxMonitor.setDataEmptyTag(tradeInfo.userId, Monitor_Table_Name, true);
	}

	/**
	 * Returns the rows newest first and lets SQLException reach the caller.
	 */
	public List<TradeInfo> queryByStatus(String msgStatus, String userId) throws SQLException {
		List<TradeInfo> dataList = getDbDao(userId).queryBuilder().orderBy("gmtCreate", false).where()
				.eq("msgState", msgStatus).and().eq("userId", userId).query();
		LogCatUtil.info(TAG, "queryMsgByStatus数据：cacheList size=  " + (dataList != null ? dataList.size() : "0"));
		TradeMessageConverter.encryptTradeList(dataList);
		return dataList;
	}

	/**
	 * Only the templateCode column is selected, so the other fields of the fetched objects are
	 * unset. Rows match when hiddenSum equals "1", and duplicate codes are kept. Returns an empty
	 * list on SQLException.
	 */
	public List<String> queryHideNumServiceCodeList(String userId) {
		List<String> hiddenSumServiceCodeList = new ArrayList<String>();
		try {
			List<TradeInfo> cacheList = getDbDao(userId).queryBuilder()
					.selectColumns("templateCode")
					.where().eq("hiddenSum", "1")
					.and().eq("userId", userId)
					.query();
			LogCatUtil.info(TAG, "queryHideNumServiceCodeList：size=  " + (cacheList != null ? cacheList.size() : 0));
			if (null != cacheList) {
				for (TradeInfo messageInfo : cacheList) {
					hiddenSumServiceCodeList.add(messageInfo.templateCode);
				}
			}
		} catch (SQLException e) {
            LogCatLog.e(TAG, e);
		}
		return hiddenSumServiceCodeList;
	}

	/**
	 * Newest-first order with limit 1 picks the latest match. queryForFirst yields null when
	 * nothing matches, and that null is passed to decryptTradeInfo and returned as-is.
	 */
	public TradeInfo queryLatestMsgByStatus(String msgStatus, String userId) throws SQLException {
		TradeInfo messageInfo = getDbDao(userId).queryBuilder().orderBy("gmtCreate", false)
				.limit(1L)
				.where().eq("msgState", msgStatus).and().eq("userId", userId)
				.queryForFirst();
		LogCatUtil.info(TAG, "queryLatestMsgByStatus:  msgInfo=" + messageInfo);
		EncryptUtils.decryptTradeInfo(messageInfo);
		return messageInfo;
	}

	public TradeInfo queryLatestMsgByTemplateCode(String templateCode, String userId) throws SQLException {
		TradeInfo messageInfo = getDbDao(userId).queryBuilder().orderBy("gmtCreate", false)
				.limit(1L)
				.where().eq("templateCode", templateCode).and().eq("userId", userId)
				.queryForFirst();
		LogCatUtil.info(TAG, "queryLatestMsgByTemplateCode:  msgInfo=" + messageInfo);
		EncryptUtils.decryptTradeInfo(messageInfo);
		return messageInfo;
	}

	/**
	 * bizId is compared with the templateCode column, so for the same value this returns the same
	 * row as queryLatestMsgByTemplateCode.
	 */
	public TradeInfo queryLatestMsgByTemplateCodeAndBusinessId(String bizId, String userId) throws SQLException {
		QueryBuilder<TradeInfo, Integer> queryBuilder = getDbDao(userId).queryBuilder();
		TradeInfo messageInfo = queryBuilder
				.orderBy("gmtCreate", false)
				.limit(1L)
				.where().eq("templateCode", bizId).and().eq("userId", userId)
				.queryForFirst();
		LogCatUtil.info(TAG, "queryLatestMsgByTemplateCodeAndBusinessId:  msgInfo=" + messageInfo);
		EncryptUtils.decryptTradeInfo(messageInfo);
		return messageInfo;
	}

	/**
	 * Counts all rows of the user and returns 0 on SQLException, which monitorDelete reads as no
	 * rows remaining.
	 */
	public long queryMessageInfoCount(String userId) {
		long count = 0;
		try {
			QueryBuilder<TradeInfo, Integer> queryBuilder = getDbDao(userId).queryBuilder();
			queryBuilder.where().eq("userId", userId);
			count = queryBuilder.countOf();
			LogCatUtil.info(TAG, "queryMessageInfoCount数据条数：count =  " + count);
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return count;
	}

	public long queryMsgCountByStatus(String status, String userId) throws SQLException {
		long size = getDbDao(userId).queryBuilder().where().eq("msgState", status).and().eq("userId", userId)
				.countOf();
		LogCatUtil.info(TAG, "queryMsgCountByStatus：size=  " + size);
		return size;
	}

	/**
	 * Only msgId is selected, and ids are returned newest first.
	 */
	public ArrayList<String> queryMsgIdListByStatus(String status, String userId) throws SQLException {
		ArrayList<String> msgIdList = new ArrayList<String>();
		List<TradeInfo> cacheList = getDbDao(userId).queryBuilder()
                .selectColumns("msgId")
				.orderBy("gmtCreate", false).where()
				.eq("msgState", status).and()
				.eq("userId", userId).query();
		LogCatUtil.info(TAG, "queryMsgIdListByStatus：size=  " + (cacheList != null ? cacheList.size() : 0));
		if (null != cacheList) {
			for (TradeInfo messageInfo : cacheList) {
				msgIdList.add(messageInfo.msgId);
			}
		}
		return msgIdList;
	}

	public List<TradeInfo> queryMsginfo(String userId) throws SQLException {
		List<TradeInfo> cacheList = getDbDao(userId).queryBuilder().orderBy("gmtCreate", false).where()
				.eq("userId", userId).query();
		LogCatUtil.info(TAG, "queryMsginfo:  msgInfolist size= " + (cacheList != null ? cacheList.size() : 0));
		TradeMessageConverter.encryptTradeList(cacheList);
		return cacheList;
	}

	/**
	 * 按照时间倒序
	 * 
	 * @param userId
	 * @param limit
	 * @return
	 */
	public List<TradeInfo> queryMsginfoByOffset(String userId, long referenceTime, long limit) {
		List<TradeInfo> cacheList = null;
		try {
			LogCatUtil.info(TAG, "queryMsginfoByOffset：userId = " + userId + ", referenceTime =  " + referenceTime + ", limit=" + limit);
			// The limit is set before the where clause is chosen. A referenceTime above 0 pages
			// backwards: passing the oldest gmtCreate of the last page, for example 800, returns
			// the next rows strictly below 800. Zero or a negative value starts from the newest
			// row. Returns an empty list on SQLException.
			QueryBuilder<TradeInfo, Integer> queryBuilder = getDbDao(userId).queryBuilder().orderBy("gmtCreate", false).limit(limit);
			if (referenceTime > 0) {
				queryBuilder.where().lt("gmtCreate", referenceTime).and().eq("userId", userId);
			} else {
				queryBuilder.where().eq("userId", userId);
			}
			cacheList = queryBuilder.query();
			LogCatUtil.info(TAG, "queryMsginfoByOffset数据：cacheList =  " + (cacheList != null ? cacheList.size() : 0));
			TradeMessageConverter.encryptTradeList(cacheList);
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
			cacheList = Collections.emptyList();
		}
		return cacheList;
	}

	/**
	 * Moves every INIT row of the user to READ in one update without the route lock, and returns
	 * how many rows changed.
	 */
	public int readAllMsg(String userId) {
		int size = 0;
		try {
			UpdateBuilder<TradeInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
			updateBuilder.where().eq("userId", userId).and().eq("msgState", "INIT");
			updateBuilder.updateColumnValue("msgState", "READ");
			size = updateBuilder.update();
			LogCatUtil.info(TAG, "readAllMsg : count = " + size);
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return size;
	}

	/**
	 * Only a message still in INIT is changed, so this returns 0 when the message is already READ
	 * or is missing.
	 */
	public int readById(String mgId, String userId) throws SQLException {
		UpdateBuilder<TradeInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
		updateBuilder.where().eq("msgId", mgId).and().eq("msgState", "INIT").and()
				.eq("userId", userId);
		updateBuilder.updateColumnValue("msgState", "READ");
		int size = 0;

		synchronized (DbTransferRouter.route(userId).lock) {
			size = updateBuilder.update();
		}

		LogCatUtil.info(TAG, "readById : messageId = " + mgId + " , count = " + size);
		return size;
	}

	/**
	 * Sets hiddenSum on every row of the user, because the filter is on userId alone.
	 */
	public int updateHiddenSumByServiceCode(String hiddenSum, String userId) throws SQLException {
		UpdateBuilder<TradeInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
		updateBuilder.where().eq("userId", userId);
		updateBuilder.updateColumnValue("hiddenSum", hiddenSum);

		int size = 0;
		synchronized (DbTransferRouter.route(userId).lock) {
			size = updateBuilder.update();
		}

		LogCatUtil.info(TAG, "updateHiddenSumByServiceCode : hiddenSum=" + hiddenSum + ",count = " + size);
		return size;
	}

}
