/*
 * Persists and reads home-feed messages through one ORMLite DAO that the constructor gets from the
 * shared life database helper. Each method builds a single upsert, update, delete or query on that
 * DAO. Every method except the two create methods filters by userId together with msgId or
 * publicId, so rows of other users are left alone. Exceptions are logged and become false or null
 * results instead of being thrown, so callers learn of failure only from the return value.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeHomeMsg;
import com.alipay.mobile.life.model.dao.ITMLifeHomeMsgDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stores home-feed messages keyed by msgId and userId, or by publicId for bulk removal. The dao
 * field is package-visible, unlike the other DAOs.
 */
public class TMLifeHomeMsgDaoImpl implements ITMLifeHomeMsgDao {
    private static final String TAG = "TMLifeHomeMsgDaoImpl";
    /**
     * Shared singleton helper built with the application context; it is used here only to obtain
     * the DAO.
     */
    private LifeDatabaseHelper helper;
    /**
     * Integer-keyed DAO for TMLifeHomeMsg rows, used by every method below.
     */
    Dao<TMLifeHomeMsg, Integer> dao;

    /**
     * Gets the helper and the DAO once; a SQLException is only logged, and the object is still
     * constructed.
     */
    public TMLifeHomeMsgDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeHomeMsg.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * Upserts by the entity's id: ORMLite inserts when no row has that id and updates the row
     * otherwise, and the returned status reports the rows changed. One changed row gives true,
     * while zero rows or a SQLException gives false.
     */
    @Override
    public boolean createMessage(TMLifeHomeMsg message) {
        boolean result = false;
        try {
            //update auto;
            int count = dao.createOrUpdate(message).getNumLinesChanged();
            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return result;
    }

    @Override
    public boolean updateMessage(TMLifeHomeMsg message) {
        boolean result = false;
        try {
            UpdateBuilder<TMLifeHomeMsg, Integer> builder = dao.updateBuilder();
            // Matching on both msgId and userId means the same msgId stored under another user is
            // not touched.
            builder.where().eq("msgId", message.msgId).and().eq("userId", message.userId);
            // Only msgContent is replaced. Zero matching rows still returns true.
            builder.updateColumnValue("msgContent", message.msgContent);
            if (builder.update() != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
        return result;
    }

    @Override
    public boolean createMessages(final List<TMLifeHomeMsg> list, final String userId) {
        boolean result;
        try {
            // All messages are upserted inside one callBatchTasks call. Unlike the app-info batch,
            // any SQLException propagates out of the loop and the method returns false.
            Callable<List<TMLifeHomeMsg>> callable = new Callable<List<TMLifeHomeMsg>>() {
                @Override
                public List<TMLifeHomeMsg> call() throws Exception {
                    for (TMLifeHomeMsg msg : list) {
                        // Each element is upserted by its own id, as in createMessage, but the
                        // per-row change count is not checked here.
                        dao.createOrUpdate(msg);
                    }
                    return null;
                }
            };
            // callBatchTasks runs every upsert in the callable as a single batch on the DAO, and
            // the callable's null return value is discarded.
            dao.callBatchTasks(callable);
            result = true;
        } catch (Exception e) {
            LogCatLog.e(TAG, e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean deleteByMsgId(String msgId, String userId) {
        boolean result = false;
        try {
            // Like the other delete methods, this builds one DELETE with a WHERE clause instead of
            // loading rows first.
            DeleteBuilder<TMLifeHomeMsg, Integer> deleteBuilder = dao.deleteBuilder();
            Where<TMLifeHomeMsg, Integer> where = deleteBuilder.where();
            where.eq("msgId", msgId).and().eq("userId", userId);

            // The row count is ignored, so this returns true whenever no exception is thrown.
            deleteBuilder.delete();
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
            DeleteBuilder<TMLifeHomeMsg, Integer> deleteBuilder = dao.deleteBuilder();
            Where<TMLifeHomeMsg, Integer> where = deleteBuilder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);

            // delete() returns the number of rows removed, which is logged for diagnosis before
            // the result is decided.
            int count = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "deleteMsgByPublicId: row=" + count);
            // Any count other than -1 is success, including 0 when the publicId has no rows for
            // this user.
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean deleteNoPendingMsgByPublicId(String publicId, String userId) {
        boolean result = false;
        try {
            // Only rows whose sendStatus equals succeed are removed, and rows with any other
            // sendStatus for this publicId and user remain. deleteMsgByPublicId, by contrast,
            // removes every row for that publicId and user.
            DeleteBuilder<TMLifeHomeMsg, Integer> deleteBuilder = dao.deleteBuilder();
            Where<TMLifeHomeMsg, Integer> where = deleteBuilder.where();
            where.eq("publicId", publicId).and().eq("userId", userId).and().eq("sendStatus", "succeed");

            int count = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "deleteNoPendingMsgByPublicId: row=" + count);
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean deleteByMsgIdList(List<String> list, String userId) {
        boolean result = false;
        try {
            DeleteBuilder<TMLifeHomeMsg, Integer> deleteBuilder = dao.deleteBuilder();
            // A single IN clause over every msgId in the list, limited to this user, removes them
            // all with one statement.
            Where<TMLifeHomeMsg, Integer> where = deleteBuilder.where();
            where.in("msgId", list).and().eq("userId", userId);

            int count = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "deleteByMsgIdList row=" + count);
            // As above, a count of 0 still returns true.
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public TMLifeHomeMsg queryByMsgId(String msgId, String userId) {
        TMLifeHomeMsg message = null;
        try {
            QueryBuilder<TMLifeHomeMsg, Integer> builder = dao.queryBuilder();
            Where<TMLifeHomeMsg, Integer> where = builder.where();
            where.eq("msgId", msgId).and().eq("userId", userId);
            // queryForFirst returns the first matching row, or null when none match. A
            // SQLException also yields null, so callers cannot tell the two cases apart.
            message = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return message;
    }

    @Override
    public List<TMLifeHomeMsg> queryMessages(String publicId, String userId) {
        List<TMLifeHomeMsg> list = null;
        try {
            QueryBuilder<TMLifeHomeMsg, Integer> builder = dao.queryBuilder();
            // Newest createTime first. Returns null on error and an empty list when nothing
            // matches.
            builder.orderBy("createTime", false);
            // publicId and userId are both required, so the list holds one user's messages for one
            // publicId only.
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            list = builder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return list;
    }

    @Override
    public TMLifeHomeMsg queryLatestMsg(String publicId, String userId) {
        TMLifeHomeMsg message = null;
        try {
            QueryBuilder<TMLifeHomeMsg, Integer> builder = dao.queryBuilder();
            // Latest is decided by the highest id, not by createTime, so it is the most recently
            // inserted row.
            builder.orderBy("id", false).limit(1L).where().eq("publicId", publicId)
                    .and()
                    .eq("userId", userId);
            // With a descending id order and limit 1, queryForFirst yields the row with the
            // largest id. For example, ids 3, 7 and 5 give the row with id 7. The result is null
            // when nothing matches or on a SQLException.
            message = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return message;
    }
}
