/*
 * Stores per-user app records in a local ORMLite table, where each record is found by the pair of
 * publicId and userId. The constructor binds the shared database helper and DAO once. Every other
 * method goes through that DAO and turns a SQLException into a logged false or null result instead
 * of throwing. Both create and update call query first to find any stored row for the pair, and
 * the batch insert calls create for each item.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.life.model.bean.TMLifeHomeMsg;
import com.alipay.mobile.life.model.dao.ITMLifeAppInfoDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class TMLifeAppInfoDaoImpl implements ITMLifeAppInfoDao {
    private static final String TAG = "TMLifeAppInfoDaoImpl";
    private LifeDatabaseHelper helper;
    private Dao<TMLifeAppInfo, Integer> dao;

    public TMLifeAppInfoDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeAppInfo.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public synchronized boolean create(TMLifeAppInfo info) {
        boolean result = true;
        try {
            // an existing record is left untouched
            if (query(info.publicId, info.userId) == null) {
                if (dao.create(info) == -1) {
                    result = false;
                }
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean update(TMLifeAppInfo info) {
        boolean result = false;
        try {
            TMLifeAppInfo appInfo = query(info.publicId, info.userId);
            if (appInfo != null) {
                // Copying the stored id makes the DAO update that existing row. Copying top keeps
                // the stored flag, which this method leaves to updateTopSwitch, so an info object
                // built elsewhere does not reset it.
                info.id = appInfo.id;
                info.top = appInfo.top;
                if (dao.update(info) != -1) {
                    result = true;
                }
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
            DeleteBuilder<TMLifeAppInfo, Integer> deleteBuilder = dao.deleteBuilder();
            Where<TMLifeAppInfo, Integer> where = deleteBuilder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);
            int count = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "delete: deleteAppInfo count=" + count);
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public TMLifeAppInfo query(String publicId, String userId) {
        TMLifeAppInfo appInfo = null;
        try {
            QueryBuilder<TMLifeAppInfo, Integer> builder = dao.queryBuilder();
            Where<TMLifeAppInfo, Integer> where = builder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);
            appInfo = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return appInfo;
    }

    @Override
    public List<TMLifeAppInfo> queryList(String userId, long limit) {
        List<TMLifeAppInfo> list = null;
        try {
            QueryBuilder<TMLifeAppInfo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("gmtFollowTime", false).limit(limit).where().eq("userId", userId);
            list = queryBuilder.query();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return list;
    }

    @Override
    public boolean updateTopSwitch(String publicId, String userId, boolean isTop) {
        boolean result = false;
        try {
            UpdateBuilder<TMLifeAppInfo, Integer> updateBuilder = dao.updateBuilder();
            Where<TMLifeAppInfo, Integer> where = updateBuilder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);
            updateBuilder.updateColumnValue("top", isTop);

            int count = updateBuilder.update();
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean createBatchAppInfo(final List<TMLifeAppInfo> list) {
        boolean result;
        try {
            Callable<List<TMLifeHomeMsg>> callable = new Callable<List<TMLifeHomeMsg>>() {
                @Override
                public List<TMLifeHomeMsg> call() {
                    for (TMLifeAppInfo appInfo : list) {
                        create(appInfo);
                    }
                    return null;
                }
            };
            dao.callBatchTasks(callable);
            result = true;
        } catch (Exception e) {
            LogCatLog.e(TAG, e);
            result = false;
        }
        return result;
    }
}
