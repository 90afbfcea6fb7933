/*
 * Stores and reads per-user merchant message rows in the life database through an ORMLite Dao that
 * the constructor takes from the shared LifeDatabaseHelper instance. Every query, update and
 * delete is scoped by userId, and rows are split by a receiveType value: the message list and the
 * bulk delete touch only "rpc" rows, while the entry summary reads its latest message from "sync"
 * rows. Each method catches the database exception, logs it and returns false, null or a default
 * object instead of throwing.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.TMLifeEntryInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeMerchantsMsg;
import com.alipay.mobile.life.model.dao.ITMLifeMerchantsMsgDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class TMLifeMerchantsMsgDaoImpl implements ITMLifeMerchantsMsgDao {
    private static final String TAG = "TMLifeMerchantsMsgDaoIm";
    private LifeDatabaseHelper helper;
    /**
     * Typed to the message bean with an Integer id; it stays null if getDao throws in the
     * constructor.
     */
    Dao<TMLifeMerchantsMsg, Integer> dao;

    public TMLifeMerchantsMsgDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeMerchantsMsg.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public boolean createMessage(TMLifeMerchantsMsg msgInfo) {
        boolean result = false;
        try {
            // createOrUpdate inserts when the row's id is not yet stored and updates it otherwise;
            // success means at least one changed line.
            CreateOrUpdateStatus status = dao.createOrUpdate(msgInfo);
            if (status.getNumLinesChanged() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return result;
    }

    @Override
    public boolean updateMessage(TMLifeMerchantsMsg msgInfo) {
        boolean result = false;
        try {
            UpdateBuilder<TMLifeMerchantsMsg, Integer> builder = dao.updateBuilder();
            // Matches on the msgId and userId pair, not the Integer id, so every row with that
            // pair is rewritten.
            builder.where().eq("msgId", msgInfo.msgId).and().eq("userId", msgInfo.userId);
            // Only msgContent is changed; other columns keep their stored values, and a missing
            // row is not inserted.
            builder.updateColumnValue("msgContent", msgInfo.msgContent);
            int row = builder.update();
            // The update returns a row count, so a match of 0 rows still yields true.
            if (row != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return result;
    }

    @Override
    public boolean createMessages(final List<TMLifeMerchantsMsg> msgList, String userId) {
        try {
            // callBatchTasks runs the whole loop as one batch, so the rows are written together
            // rather than as separate statements.
            dao.callBatchTasks(new Callable<List<TMLifeMerchantsMsg>>() {
                @Override
                public List<TMLifeMerchantsMsg> call() throws Exception {

                    for (TMLifeMerchantsMsg msgInfo : msgList) {
                        dao.createOrUpdate(msgInfo);
                    }
                    return null;
                }
            });
            // Reached once the batch returns, so an empty list also yields true; any exception
            // from a row ends the batch and yields false.
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean deleteByMsgId(String msgId, String userId) {
        boolean result = false;
        try {
            DeleteBuilder<TMLifeMerchantsMsg, Integer> builder = dao.deleteBuilder();
            builder.where().eq("msgId", msgId).and().eq("userId", userId);
            // The deleted count is not checked, so the result is true whenever no exception is
            // thrown, even if nothing matched.
            builder.delete();
            result = true;
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean deleteMsgByPublicId(String publicId, String userId) {
        boolean result = false;
        try {
            DeleteBuilder<TMLifeMerchantsMsg, Integer> builder = dao.deleteBuilder();
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            int row = builder.delete();
            LogCatUtil.debug(TAG, "deleteMsgByPublicId: row=" + row);
            if (row != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean deleteByMsgIdList(List<String> msgIdList, String userId) {
        boolean res = false;
        try {
            DeleteBuilder<TMLifeMerchantsMsg, Integer> builder = dao.deleteBuilder();
            Where<TMLifeMerchantsMsg, Integer> where = builder.where();
            where.in("msgId", msgIdList).and().eq("userId", userId);
            int row = builder.delete();
            LogCatUtil.debug(TAG, "deleteByMsgIdList row=" + row);
            if (row != -1) {
                res = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return res;
    }

    @Override
    public TMLifeMerchantsMsg queryByMsgId(String msgId, String userId) {
        TMLifeMerchantsMsg result = null;
        try {
            QueryBuilder<TMLifeMerchantsMsg, Integer> builder = dao.queryBuilder();
            builder.where().eq("msgId", msgId).and().eq("userId", userId);
            // queryForFirst returns the first matching row, or null when none matches; the same
            // null comes back on a database error.
            result = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public List<TMLifeMerchantsMsg> queryMessages(String userId) {
        List<TMLifeMerchantsMsg> list = null;
        try {
            QueryBuilder<TMLifeMerchantsMsg, Integer> builder = dao.queryBuilder();
            // Only "rpc" rows are listed; the result is null on error and an empty list when
            // nothing matches.
            builder.where().eq("userId", userId).and().eq("receiveType", "rpc");
            list = builder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return list;
    }

    @Override
    public TMLifeEntryInfo queryTmLifeEntryInfo(String userId) {
        // Created up front so the caller always gets an object; on error or with no rows its
        // fields keep their defaults.
        TMLifeEntryInfo tmLifeEntryInfo = new TMLifeEntryInfo();
        try {
            //最后一条消息
            QueryBuilder<TMLifeMerchantsMsg, Integer> builder = dao.queryBuilder();
            // Sorting by id descending makes queryForFirst pick the newest "sync" row, for example
            // id 42 over id 17.
            builder.orderBy("id", false).where().eq("userId", userId).and().eq("receiveType", "sync");
            TMLifeMerchantsMsg msg = builder.queryForFirst();
            if (msg != null) {
                // msgContent is stored as JSON text and is parsed with fastjson into the detail
                // object.
                tmLifeEntryInfo.latestMsg = JSON.parseObject(msg.msgContent, TmLifeDynamicsDetailInfo.class);
                tmLifeEntryInfo.msgSummary = msg.mSum;
            }

            //未读消息数
            builder.reset();
            // The unread count covers all receiveType values for the user, not only "sync" ones.
            builder.where().eq("alreadyRead", false).and().eq("userId", userId);
            // countOf returns a long, narrowed here to int.
            tmLifeEntryInfo.unreadCount = (int) builder.countOf();

        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return tmLifeEntryInfo;
    }

    /**
     * 标记所有消息为已读
     */
    @Override
    public boolean markAsRead(String userId) {
        // Starts true, so only a -1 row count or an exception reports failure; 0 changed rows
        // still succeeds.
        boolean result = true;
        try {
            UpdateBuilder<TMLifeMerchantsMsg, Integer> builder = dao.updateBuilder();
            // Limiting to unread rows means rows already marked read are not rewritten.
            builder.where().eq("alreadyRead", false).and().eq("userId", userId);
            builder.updateColumnValue("alreadyRead", true);
            int row = builder.update();
            if (row == -1) {
                result = false;
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean deleteAllMessages(String userId) {
        boolean result = false;
        try {
            DeleteBuilder<TMLifeMerchantsMsg, Integer> builder = dao.deleteBuilder();
            // Only "rpc" rows are removed; "sync" rows stay, so the entry summary can still show
            // the latest message afterwards.
            builder.where().eq("userId", userId).and().eq("receiveType", "rpc");
            int row = builder.delete();
            LogCatUtil.debug(TAG, "deleteAllMessages row=" + row);
            if (row != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }
}
