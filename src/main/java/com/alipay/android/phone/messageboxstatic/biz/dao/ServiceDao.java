/*
 * Stores, reads, updates and deletes ServiceInfo rows for one user at a time, through an ORMLite
 * DAO fetched per user id from the DbDao base. Inserts encrypt each record with EncryptUtils
 * before saving, and every read that returns ServiceInfo records decrypts them before handing them
 * back. Deletes, single inserts and hidden-sum updates run inside the lock object of the user's
 * DbTransferRouter transfer, so they serialize with any other code holding that lock. After
 * changes, MessageBoxMonitor is told whether the user's table still holds data, either from a
 * fresh row count or from a fixed value. One shared instance is reached through getDao.
 */
package com.alipay.android.phone.messageboxstatic.biz.dao;

import com.alipay.android.phone.messageboxstatic.biz.db.DbDao;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferRouter;
import com.alipay.messagebox.encrypt.EncryptUtils;
import com.alipay.messagebox.encrypt.ServiceMessageConverter;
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

/**
 * Service提醒类Dao
 * 
 */
public class ServiceDao extends DbDao<ServiceInfo> {

    /**
     * Key passed to MessageBoxMonitor so its data-empty tag refers to this table.
     */
    public static final String MONITOR_TABLE_NAME = "service_message";

    /**
     * Created lazily by getDao and then reused for every user; the user is chosen per call, not
     * per instance.
     */
    private static ServiceDao instance;

    private static final String TAG = "ServiceDao";

    /**
     * 构造函数
     */
    private ServiceDao() {
        super();
    }

    /**
     * 单例对象
     * 
     */
    public synchronized static ServiceDao getDao() {
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new ServiceDao();
        }
        return instance;
    }

    /**
     * Recounts the user's rows and sets the monitor tag to true only if any remain. For example,
     * deleting the last row makes the count 0 and the tag false. queryMessageInfoCount also
     * returns 0 on a database error, which likewise sets the tag false; any other exception is
     * logged and swallowed, so the caller's delete result is unaffected.
     */
    private void monitorDelete(String userId) {
        try {
            boolean needReport = queryMessageInfoCount(userId) > 0;
            MessageBoxMonitor.setDataEmptyTag(userId, MONITOR_TABLE_NAME,
                    needReport);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    /**
     * Does nothing when either the connection or the savepoint is null; a failed rollback is only
     * logged.
     */
    private void rollback(DatabaseConnection conn, Savepoint savepoint) {
        try {
            if (savepoint != null && conn != null) {
                conn.rollback(savepoint);
            }
        } catch (SQLException e) {
            LogCatUtil.error("StackTrace", e);
        }
    }

    /**
     * 加密后批量插入或更新ServiceInfo数据
     */
    public boolean batchCreateMessageInfo(
            final List<ServiceInfo> serviceReminderRecordList,
            final String userId) {
        // Encrypts every record before any database work and logs how long that pass took; a null
        // or empty list skips this step.
        if (serviceReminderRecordList != null && !serviceReminderRecordList.isEmpty()) {
            long curTime = System.currentTimeMillis();
            for (ServiceInfo serviceInfo : serviceReminderRecordList) {
                EncryptUtils.encryptServiceInfo(serviceInfo);
            }
            LogCatLog.i("encrypt-data", "encrypt service data:"
                    + serviceReminderRecordList.size() + " ts:" + (System.currentTimeMillis() - curTime));
        }
        boolean isSuccess = false;
        try {
            // The callable writes each record with createOrUpdate, so a record whose id already
            // exists is updated rather than duplicated.
            Callable<List<ServiceInfo>> callable = new Callable<List<ServiceInfo>>() {
                @Override
                public List<ServiceInfo> call() {
                    // A null list throws here inside the batch; the outer catch turns that into a
                    // false result. An empty list writes nothing and still returns true.
                    for (ServiceInfo someData : serviceReminderRecordList) {
                        getDbDao(userId).createOrUpdate(someData);
                    }
                    return null;
                }
            };
            // ORMLite's callBatchTasks runs the callable as one batch. Unlike insertMessageInfo,
            // this path takes no transfer lock and sets no monitor tag.
            getDbDao(userId).callBatchTasks(callable);
            // Reached only when every write in the batch finished without an exception.
            isSuccess = true;
        } catch (Exception e) {
            LogCatLog.e(TAG, e);
        }
        return isSuccess;
    }

    /**
     * 清空ServiceMessageInfo数据
     */
    public int clearMessageInfo(String userId) {
        // Deletes every row of the user and returns the count, or 0 if the delete fails.
        int count = 0;
        try {
            DeleteBuilder<ServiceInfo, Integer> deleteBuilder = getDbDao(userId).deleteBuilder();
            deleteBuilder.where().eq("userId", userId);

            synchronized (DbTransferRouter.getTransfer(userId).lock) {
                count = deleteBuilder.delete();
            }
            LogCatUtil.info(TAG, "clearMessageInfo: count = " + count);
            // Sets the tag to false directly without recounting, because a delete by user id alone
            // leaves no rows for that user.
            MessageBoxMonitor.setDataEmptyTag(userId, MONITOR_TABLE_NAME, false);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 清空早于指定时间的ServiceMessageInfo数据
     */
    public int clearMessageInfo(String userId, long lastQueryTime) {
        // Deletes only rows strictly older than lastQueryTime. For example, with rows at 100 and
        // 200 and lastQueryTime 200, only the row at 100 goes and the count is 1.
        int count = 0;
        try {
            DeleteBuilder<ServiceInfo, Integer> deleteBuilder = getDbDao(userId).deleteBuilder();
            deleteBuilder.where().eq("userId", userId).and()
                    .lt("gmtCreate", lastQueryTime);

            synchronized (DbTransferRouter.getTransfer(userId).lock) {
                count = deleteBuilder.delete();
            }
            LogCatUtil.info(TAG, "clearMessageInfo: count = " + count);
            // Rows may remain after a time-bounded delete, so the tag is set from a fresh count
            // instead of a fixed value.
            monitorDelete(userId);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 根据消息id列表，删除消息。
     * 
     * @param msgList 消息id列表
     * @return 删除的条数
     */
    public int deleteByIdList(List<String> msgList, String userId) throws SQLException {
        // Deletes all listed ids as one unit: the whole loop runs under the transfer lock with
        // auto-commit off, and the changes are committed together after the last id. A
        // SQLException inside the loop is logged and rolled back, not rethrown, while errors from
        // opening the connection or setting the savepoint propagate to the caller.
        int count = 0;
        synchronized (DbTransferRouter.getTransfer(userId).lock) {
            DatabaseConnection conn = getReadWriteConn(userId);
            // Auto-commit must be off before the savepoint, so that the per-id deletes stay
            // uncommitted until the commit below.
            getDbDao(userId).setAutoCommit(conn, false);
            // 事务
            Savepoint savepoint = conn.setSavePoint("savePointMessageInfo");
            // The loop walks a private copy of the ids, so later changes to msgList do not affect
            // it. A duplicate id adds 0 on its second pass, since its rows are already gone.
            CopyOnWriteArrayList<String> messageIdList = new CopyOnWriteArrayList<String>(msgList);
            try {
                for (String messageId : messageIdList) {
                    DeleteBuilder<ServiceInfo, Integer> deleteBuilder = getDbDao(userId).deleteBuilder();
                    deleteBuilder.where().eq("msgId", messageId)
                            .and().eq("userId", userId);
                    int number = deleteBuilder.delete();
                    count += number;
                    LogCatUtil.info(TAG, "deleteByMsgId : messageId = "
                            + messageId + " , count = " + number);
                }
                conn.commit(savepoint);
                LogCatUtil.info(TAG, "deleteByMsgId : success , msgList  =  " + msgList);
                monitorDelete(userId);
            } catch (SQLException e) {
                LogCatUtil.error(TAG, e);
                rollback(conn, savepoint);
            } finally {
                // Restores auto-commit on the shared read-write connection whether the deletes
                // committed or rolled back.
                getDbDao(userId).setAutoCommit(conn, true);
            }
        }
        return count;
    }

    /**
     * 根据消息id，删除消息。
     * 
     * @param messageId 消息id
     * @return 删除的条数
     */
    public int deleteByMsgId(String messageId, String userId) {
        // Returns the number of rows removed for that message id and user, or 0 on a database
        // error. The lock covers only the delete; the monitor recount runs after it is released.
        int count = 0;
        try {
            DeleteBuilder<ServiceInfo, Integer> deleteBuilder = getDbDao(userId).deleteBuilder();
            deleteBuilder.where().eq("msgId", messageId).and()
                    .eq("userId", userId);

            synchronized (DbTransferRouter.getTransfer(userId).lock) {
                count = deleteBuilder.delete();
            }
            monitorDelete(userId);
            LogCatUtil.info(TAG, "deleteByMsgId: msgId = " + messageId
                    + " , count = " + count);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 根据模版标号删除消息，gmtCreate不为0时只删除早于该时间的消息
     * 
     * @param templateCode 模版标号
     * @param userId 用户id
     * @return 删除的条数
     */
    public int deleteMessagesByTemplateCode(String templateCode, long gmtCreate, String userId) {
        // A gmtCreate of 0 removes every row of the template for the user; any other value removes
        // only rows strictly older than it. For example, gmtCreate 500 keeps that template's rows
        // created at 500 or later.
        int count = 0;
        try {
            DeleteBuilder<ServiceInfo, Integer> deleteBuilder = getDbDao(userId).deleteBuilder();
            if (gmtCreate != 0) {
                deleteBuilder.where()
                        .eq("templateCode", templateCode).and()
                        .eq("userId", userId).and()
                        .lt("gmtCreate", gmtCreate);
            }else{
                deleteBuilder.where()
                .eq("templateCode", templateCode).and()
                .eq("userId", userId);
            }
            synchronized (DbTransferRouter.getTransfer(userId).lock) {
                count = deleteBuilder.delete();
            }
            monitorDelete(userId);
            LogCatUtil.info(TAG, "deleteMessagesByTemplateCode: templateCode = " + templateCode + ", userId = " + userId
                            + ", gmtCreate = " + gmtCreate + " , count = " + count);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 数据表结构类名
     * 
     */
    @Override
    protected Class<ServiceInfo> getTableClass() {
        // Returns the entity class this DAO is typed to.
        return ServiceInfo.class;
    }

    /**
     * 加密后添加或更新一个ServiceMessageInfo数据。
     * 
     * @param messageInfo 消息数据
     */
    public void insertMessageInfo(ServiceInfo messageInfo, String userId) {
        // Encrypts the record and then writes it under the transfer lock; createOrUpdate reports
        // whether it inserted a new row or updated an existing one, and the log names which.
        Dao.CreateOrUpdateStatus createState;
        EncryptUtils.encryptServiceInfo(messageInfo);
        synchronized (DbTransferRouter.getTransfer(userId).lock) {
            createState = getDbDao(userId).createOrUpdate(messageInfo);
            LogCatUtil.info(
                    TAG,
                    "insertMessageInfo:"
                            + (createState.isCreated() ? "create" : "update")
                            + " success: serviceReminderRecord = "
                            + messageInfo);
        }
        // A row now exists, so the tag is set to true without a count; it is keyed by the record's
        // own userId field, not by the userId argument.
        MessageBoxMonitor.setDataEmptyTag(messageInfo.userId, MONITOR_TABLE_NAME, true);
    }

    /**
     * 根据状态查询对应的ServiceMinderMessage消息记录
     * 
     * @param msgState 消息状态
     * @return 消息列表
     */
    public List<ServiceInfo> queryByStatus(String msgState, String userId) throws SQLException {
        // Rows come back newest first by gmtCreate. A database error propagates to the caller
        // instead of being logged.
        List<ServiceInfo> cacheList = getDbDao(userId).queryBuilder()
                .orderBy("gmtCreate", false).where()
                .eq("msgState", msgState).and()
                .eq("userId", userId)
                .query();
        LogCatUtil.info(TAG, "queryMsgByStatus数据：cacheList size=  "
                + (cacheList != null ? cacheList.size() : "0"));
		// Decrypts the records before they reach the caller, undoing the encryption applied on
		// insert.
		ServiceMessageConverter.decryptServiceList(cacheList);
        return cacheList;
    }

	public List<String> queryHideNumServiceCodeList(String userId){
		// Returns the template code of each row whose hiddenSum is "1", one entry per matching
		// row, so a code appears as often as its rows do. On a database error the result is an
		// empty list.
		List<String> hideNumServiceCodeList = new ArrayList<String>();

		try {
			List<ServiceInfo> hideNumServiceList = getDbDao(userId)
					.queryBuilder()
					.selectColumns("templateCode").where()
					.eq("hiddenSum", "1").and().eq("userId", userId)
					.query();

			LogCatUtil.info(TAG,
					"queryHideNumServiceCodeList："
							+ "size=  "
							+ (hideNumServiceList != null ? hideNumServiceList
									.size() : 0));
			if (hideNumServiceList != null) {
				for (ServiceInfo entry : hideNumServiceList) {
					hideNumServiceCodeList.add(entry.templateCode);
				}
			}


		} catch (SQLException e) {
			LogCatLog.e(TAG, e);
		}
		return hideNumServiceCodeList;
	}

    /**
     * 根据状态，查询最后一条
     * 
     * @param msgState 消息状态
     * @return ServiceInfo
     */
	public ServiceInfo queryLatestMsgByStatus(String msgState, String userId) throws SQLException {
		ServiceInfo msgInfo;
		// Sorting newest first with a limit of 1 gives the latest row in that state, or null when
		// none matches.
		msgInfo = getDbDao(userId).queryBuilder()
				.orderBy("gmtCreate", false).limit(1L).where()
				.eq("msgState", msgState).and()
				.eq("userId", userId)
				.queryForFirst();
        LogCatUtil.info(TAG, "queryLatestMsgByStatus:  msgInfo=" + msgInfo);
		EncryptUtils.decryptServiceInfo(msgInfo);
		return msgInfo;
	}
    
    /**
     * 根据模板code，查询最后一条
     *
     * @return ServiceInfo
     */
    public ServiceInfo queryLatestMsgByTemplateCode(String templateCode, String userId) throws SQLException {
        ServiceInfo msgInfo;
        // Same lookup keyed by template code: the newest row of that template for the user,
        // decrypted, or null when none matches.
        msgInfo = getDbDao(userId).queryBuilder()
                .orderBy("gmtCreate", false).limit(1L).where()
                .eq("templateCode", templateCode).and()
                .eq("userId", userId)
                .queryForFirst();
        LogCatUtil.info(TAG, "queryLatestMsgByTemplateCode:  msgInfo=" + msgInfo);
        EncryptUtils.decryptServiceInfo(msgInfo);
        return msgInfo;
    }
    
    /**
     * 根据模板Code和业务ID查询最后一条
     *
     * @return ServiceInfo
     */
    public ServiceInfo queryLatestMsgByTemplateCodeAndBusinessId(String templateCode, String businessId, String userId) throws SQLException {
        ServiceInfo msgInfo;
        // Adds a business-id match to the template lookup, so only the newest row for that exact
        // pair is returned.
        msgInfo = getDbDao(userId).queryBuilder()
                .orderBy("gmtCreate", false).limit(1L).where()
                .eq("templateCode", templateCode).and()
                .eq("userId", userId).and()
                .eq("businessId", businessId)
                .queryForFirst();
        LogCatUtil.info(TAG, "queryLatestMsgByTemplateCodeAndBusinessId:  msgInfo=" + msgInfo);
        EncryptUtils.decryptServiceInfo(msgInfo);
        return msgInfo;
    }
    
    /**
     * 查询数据库中该用户serviceMinder数据的总行数
     * 
     * @return 总行数
     */
    public long queryMessageInfoCount(String userId) {
        // Counts all of the user's rows. A database error also returns 0, so the result cannot
        // tell an empty table from a failed query.
        long count = 0;
        try {
            QueryBuilder<ServiceInfo, Integer> builder = getDbDao(userId).queryBuilder();
            builder.where().eq("userId", userId);
            count = builder.countOf();
            LogCatUtil.info(TAG, "queryMessageInfoCount数据条数：count =  " + count);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 根据状态查询消息总数
     * 
     * @param msgState 消息状态
     * @return 消息总数
     */
    public long queryMsgCountByStatus(String msgState, String userId) throws SQLException {
        // Counts rows in one state for the user; unlike queryMessageInfoCount, a database error
        // propagates.
        QueryBuilder<ServiceInfo, Integer> queryBuilder = getDbDao(userId).queryBuilder();
        queryBuilder.where().eq("msgState", msgState).and()
                .eq("userId", userId);
        long size = queryBuilder.countOf();
        LogCatUtil.info(TAG, "queryMsgCountByStatus：" + "size=  " + size);
        return size;
    }

    /**
     * 根据状态，查询messageId列表
     * 
     * @param msgState 消息状态
     * @return messageId列表
     */
    public ArrayList<String> queryMsgIdListByStatus(String msgState, String userId) throws SQLException {
        // Collects message ids only, newest first, and returns an empty list when nothing matches;
        // the msgId column is returned without decryption.
        ArrayList<String> messageIdList = new ArrayList<String>();
        List<ServiceInfo> messageInfoList = getDbDao(userId).queryBuilder()
            .selectColumns("msgId").orderBy("gmtCreate", false)
            .where()
            .eq("msgState", msgState).and()
            .eq("userId", userId)
            .query();
        LogCatUtil.info(TAG, "queryMsgIdListByStatus：" + "size=  "
                + (messageInfoList != null ? messageInfoList.size() : 0 ));
        if (messageInfoList != null) {
            for (ServiceInfo messageInfo : messageInfoList) {
            	messageIdList.add(messageInfo.msgId);
            }
        }
        return messageIdList;
    }

    /**
     * 查询全部数据
     * 
     * @return 数据list
     */
    public List<ServiceInfo> queryMsginfo(String userId) throws SQLException {

        List<ServiceInfo> msgInfolist = getDbDao(userId).queryBuilder()
                .orderBy("gmtCreate", false).where().eq("userId", userId)
                .query();
        LogCatUtil.info(TAG, "queryMsginfo:  msgInfolist size= "
                + (msgInfolist != null ? msgInfolist.size() : 0));
		ServiceMessageConverter.decryptServiceList(msgInfolist);
        return msgInfolist;
    }

    /**
     * 分页查询：lastQueryTime大于0时只查询早于该时间的数据，最多pageSize条
     */
    public List<ServiceInfo> queryMsginfoByOffset(String userId, long lastQueryTime,
            long pageSize) {
        // Starts as an immutable empty list, which is what a database error returns, so callers
        // must not add to the result.
        List<ServiceInfo> cacheList = Collections.emptyList();
        try {
            LogCatUtil.info(TAG, "queryMsginfoByOffset：" + "userId = " + userId
                + ", referenceTime =  " + lastQueryTime + ", limit=" + pageSize);
            // Returns at most pageSize rows, newest first. For example, with pageSize 20 a first
            // call with lastQueryTime 0 gives the newest 20, and passing the last row's gmtCreate
            // next time gives the 20 strictly older ones.
            QueryBuilder<ServiceInfo, Integer> builder = getDbDao(userId).queryBuilder()
                    .orderBy("gmtCreate", false).limit(pageSize);
	    	// A lastQueryTime of 0 or less means no time bound, only the user filter.
	    	if (lastQueryTime > 0) {
	            builder.where().lt("gmtCreate", lastQueryTime).and()
	                .eq("userId", userId);
	    	} else {
	    		builder.where().eq("userId", userId);
	    	}
            cacheList = builder.query();
            LogCatUtil.info(TAG, "queryMsginfoByOffset数据：cacheList =  "
                + (cacheList != null ? cacheList.size() : 0));
            ServiceMessageConverter.decryptServiceList(cacheList);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return cacheList;
    }

    /**
     * 消息已读操作
     * 
     * @return 更新数据条行数
     */
    public int readAllMsg(String userId) {
        // Marks every INIT row of the user as READ and returns how many changed; rows in any other
        // state are left as they are. This update takes no transfer lock, and a database error
        // returns 0.
        int count = 0;
        try {
            UpdateBuilder<ServiceInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
            updateBuilder.where().eq("userId", userId).and()
                    .eq("msgState", "INIT");
            updateBuilder.updateColumnValue("msgState", "READ");
            count = updateBuilder.update();
            LogCatUtil.info(TAG, "readAllMsg : count = " + count);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return count;
    }

    /**
     * 消息已读取操作
     * 
     * @return 更新数据行数
     */
    public int readById(String messageId, String userId) throws SQLException {
        // Changes only a row with that id that is still INIT, so a message already READ gives a
        // count of 0. A database error propagates.
        UpdateBuilder<ServiceInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
        updateBuilder.where().eq("msgId", messageId).and()
                .eq("msgState", "INIT").and()
                .eq("userId", userId);
        updateBuilder.updateColumnValue("msgState", "READ");
        int count = updateBuilder.update();
        LogCatUtil.info(TAG, "readById : messageId = " + messageId
                + " , count = " + count);
        return count;
    }

    /**
     * Sets hiddenSum on every row of the template for the user under the transfer lock.
     * queryHideNumServiceCodeList picks up only the rows whose value is "1".
     */
    public int updateHiddenSumByServiceCode(String hiddenNum, String templateCode, String userId) throws SQLException {
        UpdateBuilder<ServiceInfo, Integer> updateBuilder = getDbDao(userId).updateBuilder();
        updateBuilder.where().eq("templateCode", templateCode).and()
                .eq("userId", userId);
        updateBuilder.updateColumnValue("hiddenSum", hiddenNum);
        int count = 0;
        synchronized (DbTransferRouter.getTransfer(userId).lock) {
            count = updateBuilder.update();
        }
        LogCatUtil.info(
                TAG,
                "updateHiddenSumByServiceCode : serviceCode = " + templateCode + ", hiddenSum="
                        + hiddenNum + ",count = " + count);
        return count;
    }

}
