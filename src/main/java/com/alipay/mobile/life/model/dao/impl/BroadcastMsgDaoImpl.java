/*
 * Stores broadcast messages through an OrmLite DAO taken once from the shared LifeDatabaseHelper
 * in the constructor. Rows carry an isServerDelete flag: lookups hide flagged rows, the batch save
 * leaves their content as is, and queryUnDeleteMsgIds uses the flag to prune a caller's id list.
 * Failures are logged and turned into false, null or the input list rather than thrown.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.mobile.life.model.dao.IBroadcastMsgDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class BroadcastMsgDaoImpl implements IBroadcastMsgDao {

    private static final String TAG = "BroadcastMsgDaoImpl";
    private LifeDatabaseHelper helper;
    private Dao<LifeBroadcastMsg,Integer> dao;

    /**
     * If getDao throws, the error is only logged and dao stays null.
     */
    public BroadcastMsgDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(LifeBroadcastMsg.class);
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
        }
    }

    @Override
    public boolean createOrUpdateMessages(final List<LifeBroadcastMsg> messages) {
        try {
            Callable callable = new Callable<List<LifeBroadcastMsg>>() {
                @Override
                public List<LifeBroadcastMsg> call() throws Exception {
                    for (LifeBroadcastMsg message : messages) {
                        // The lookup includes rows flagged isServerDelete.
                        LifeBroadcastMsg savedMsg = dao.queryBuilder().where().eq("msgId", message.msgId).queryForFirst();
                        if (savedMsg == null) {
                            dao.create(message);
                        } else {
                            if (!savedMsg.isServerDelete) {
                                savedMsg.msgInfo = message.msgInfo;
                                dao.update(savedMsg);
                            }
                        }
                    }
                    return null;
                }
            };
            // The whole loop runs as one callBatchTasks batch; an exception from any query, create
            // or update ends it and gives false.
            dao.callBatchTasks(callable);
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }

    }

    @Override
    public boolean deleteByMessages(final List<String> msgIds) {
        try {
            Callable callable = new Callable<List<String>>() {
                @Override
                public List<String> call() throws Exception {
                    for (String msgId : msgIds) {
                        deleteByMsgId(msgId);
                    }
                    return null;
                }
            };
            dao.callBatchTasks(callable);
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }

    @Override
    public boolean deleteByMsgId(String msgId) {
        try {
            DeleteBuilder<LifeBroadcastMsg, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("msgId", msgId);
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }

    @Override
    public boolean deleteMsgByPublicId(String publicId) {
        try {
            DeleteBuilder<LifeBroadcastMsg, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("publicId", publicId);
            int row = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "deleteMsgByPublicId row=" + row);
            return row != -1;
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }

    @Override
    public LifeBroadcastMsg queryByMsgId(String msgId) {
        try {
            QueryBuilder<LifeBroadcastMsg, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("msgId", msgId).and().eq("isServerDelete", false);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return null;
        }
    }

    @Override
    public LifeBroadcastMsg queryLatestMsg(String publicId) {
        // A null or empty publicId returns null without querying.
        if (StringUtils.isEmpty(publicId)) return null;
        try {
            QueryBuilder<LifeBroadcastMsg, Integer> queryBuilder = dao.queryBuilder();
            Where<LifeBroadcastMsg, Integer> where = queryBuilder.where();
            // Descending msgTime with limit 1 makes the first row the account's newest visible
            // message.
            queryBuilder.limit(1L);
            queryBuilder.orderBy("msgTime", false);
            where.eq("publicId", publicId).and().eq("isServerDelete", false);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return null;
        }
    }


    @Override
    public List<LifeBroadcastMsg> queryMessages(String publicId, long msgTime) {
        try {
            QueryBuilder<LifeBroadcastMsg, Integer> queryBuilder = dao.queryBuilder();
            Where<LifeBroadcastMsg, Integer> where = queryBuilder.where();
            queryBuilder.limit(15L);
            queryBuilder.orderBy("msgTime", false);

            Where<LifeBroadcastMsg, Integer> tmp = where.eq("publicId", publicId).and().eq("isServerDelete", false);
            // msgTime 0 means the first page; otherwise only rows strictly older are returned, so
            // passing the previous page's oldest time fetches the next page. E.g. times 50, 40, 30
            // with msgTime 40 give only 30.
            if (msgTime != 0) {
                tmp.and().lt("msgTime", msgTime);
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return null;
        }
    }

    @Override
    public List<LifeBroadcastMsg> queryMessages(String publicId, long msgTime, int limit) {
        try {
            QueryBuilder<LifeBroadcastMsg, Integer> queryBuilder = dao.queryBuilder();
            Where<LifeBroadcastMsg, Integer> where = queryBuilder.where();
            queryBuilder.limit((long)limit);
            queryBuilder.orderBy("msgTime", false);

            Where<LifeBroadcastMsg, Integer> tmp = where.eq("publicId", publicId).and().eq("isServerDelete", false);
            // Same cursor rule as the 15-row overload.
            if (msgTime != 0) {
                tmp.and().lt("msgTime", msgTime);
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
            return null;
        }
    }

    @Override
    public List<String> queryUnDeleteMsgIds(List<String> msgIds) {
        try {
            QueryBuilder<LifeBroadcastMsg, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().in("msgId", msgIds);
            List<LifeBroadcastMsg> list = queryBuilder.query();
            // No stored rows means nothing can be flagged, so the list returns unchanged.
            if (list == null || list.isEmpty()) return msgIds;
            for (LifeBroadcastMsg msg : list) {
                if (msg.isServerDelete) {
                    msgIds.remove(msg.msgId);
                }
            }
            return msgIds;
        } catch (SQLException e) {
            // A failed query returns the ids unfiltered.
            LogCatLog.e(TAG, "exception", e);
        }
        return msgIds;
    }
}
