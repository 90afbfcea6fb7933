package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeSysMsg;
import com.alipay.mobile.life.model.dao.ITMLifeSysMsgDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite-backed store for TMLifeSysMsg rows, scoped by publicId and userId; SQL errors are logged
 * and mapped to defaults.
 */
public class TMLifeSysMsgDaoImpl implements ITMLifeSysMsgDao {
    private static final String TAG = "TMLifeSysMsgDaoImpl";
    private LifeDatabaseHelper helper;
    private Dao<TMLifeSysMsg, Integer> dao;

    /**
     * If getDao fails, dao stays null, and every method then throws NullPointerException.
     */
    public TMLifeSysMsgDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeSysMsg.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public boolean create(TMLifeSysMsg msgInfo) {
        boolean result = false;
        try {
            if (dao.create(msgInfo) != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean delete(String publicId, String userId) {
        boolean result = false;
        try {
            DeleteBuilder<TMLifeSysMsg, Integer> builder = dao.deleteBuilder();
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            int row = builder.delete();
            LogCatUtil.debug(TAG, "delete: deleteSysMsg count=" + row);
            if (row != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    /**
     * @param beforeTime 查询该时间之前的消息, 为0时不限
     * @param count      查询的消息条数
     */
    @Override
    public List<TMLifeSysMsg> queryList(String publicId, String userId, long beforeTime, long count) {
        List<TMLifeSysMsg> list = null;
        try {
            QueryBuilder<TMLifeSysMsg, Integer> builder = dao.queryBuilder();
            // Newest bTime first, capped at count rows; a count of 5 returns at most the five
            // latest messages.
            Where<TMLifeSysMsg, Integer> where = builder.orderBy("bTime", false).limit(count).where().eq("publicId", publicId).and().eq("userId", userId);
            if (beforeTime != 0) {
                // The kept clause is extended, so this appends bTime < beforeTime to the
                // publicId and userId filter, giving older pages for scrolling back.
                where.and().lt("bTime", beforeTime);
            }
            // Returns null, not an empty list, when the query fails.
            list = builder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return list;
    }

    /**
     * 查询未读消息数
     */
    @Override
    public int queryUnreadCount(String publicId, String userId) {
        int count = 0;
        try {
            QueryBuilder<TMLifeSysMsg, Integer> builder = dao.queryBuilder();
            builder.where().eq("publicId", publicId).and().eq("userId", userId).and().eq("read", false);
            count = (int) builder.countOf();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return count;
    }

    @Override
    public TMLifeSysMsg queryLatestMsg(String publicId, String userId) {
        TMLifeSysMsg result = null;
        try {
            // The limit of 1 matches queryForFirst, so only the row with the largest bTime is
            // fetched.
            QueryBuilder<TMLifeSysMsg, Integer> builder = dao.queryBuilder().orderBy("bTime", false).limit((long) 1);
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            result = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    /**
     * 标记所有消息为已读
     */
    @Override
    public boolean markAsRead(String publicId, String userId) {
        // Starts true, so a call with no unread rows still reports success.
        boolean result = true;
        try {
            UpdateBuilder<TMLifeSysMsg, Integer> builder = dao.updateBuilder();
            builder.where().eq("read", false).and().eq("userId", userId).and().eq("publicId", publicId);
            builder.updateColumnValue("read", true);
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
}
