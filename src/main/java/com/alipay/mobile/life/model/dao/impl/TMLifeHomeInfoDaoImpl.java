/*
 * Keeps a cached home-info record for each publicId and userId pair in a local ORMLite table. The
 * constructor binds the shared database helper and DAO. The create, update, delete and query
 * methods each use that DAO alone and log any SQLException, returning false or null instead of
 * throwing. Unlike update, create checks nothing first, so callers must choose between inserting
 * and updating.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeHomeInfo;
import com.alipay.mobile.life.model.dao.ITMLifeHomeInfoDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class TMLifeHomeInfoDaoImpl implements ITMLifeHomeInfoDao {
    private static final String TAG = "TMLifeHomeInfoDaoImpl";
    private LifeDatabaseHelper helper;
    private Dao<TMLifeHomeInfo, Integer> dao;

    public TMLifeHomeInfoDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeHomeInfo.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public boolean create(TMLifeHomeInfo info) {
        boolean result = false;
        try {
            if (dao.create(info) != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean update(TMLifeHomeInfo info) {
        boolean result = false;
        try {
            UpdateBuilder<TMLifeHomeInfo, Integer> builder = dao.updateBuilder();
            builder.where().eq("publicId", info.publicId).and().eq("userId", info.userId);
            builder.updateColumnValue("homeInfo", info.homeInfo);
            if (builder.update() != -1) {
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
            DeleteBuilder<TMLifeHomeInfo, Integer> deleteBuilder = dao.deleteBuilder();
            Where<TMLifeHomeInfo, Integer> where = deleteBuilder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);
            int count = deleteBuilder.delete();
            LogCatUtil.debug(TAG, "delete: deleteHomeInfo count=" + count);
            if (count != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public TMLifeHomeInfo query(String publicId, String userId) {
        TMLifeHomeInfo homeInfo = null;
        try {
            QueryBuilder<TMLifeHomeInfo, Integer> builder = dao.queryBuilder();
            Where<TMLifeHomeInfo, Integer> where = builder.where();
            where.eq("publicId", publicId).and().eq("userId", userId);
            homeInfo = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return homeInfo;
    }
}
