/*
 * Persists one settings record per publicId and userId pair in the life database through an
 * ORMLite Dao taken from the shared LifeDatabaseHelper instance in the constructor. The update,
 * delete and query methods all match on that pair, and update rewrites only the settingInfo
 * column. Database errors are caught and logged, and the methods then return false or null instead
 * of throwing.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeSettingInfo;
import com.alipay.mobile.life.model.dao.ITMLifeSettingInfoDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class TMLifeSettingInfoDaoImpl implements ITMLifeSettingInfoDao {
    private static final String TAG = "TMLifeSettingInfoDaoImp";
    private LifeDatabaseHelper helper;
    private Dao<TMLifeSettingInfo, Integer> dao;

    public TMLifeSettingInfoDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(TMLifeSettingInfo.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public boolean create(TMLifeSettingInfo settingInfo) {
        boolean result = false;
        try {
            // dao.create inserts without checking for an existing pair, so calling it twice can
            // leave duplicate rows for the same publicId and userId.
            if (dao.create(settingInfo) != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public boolean update(TMLifeSettingInfo info) {
        boolean result = false;
        try {
            UpdateBuilder<TMLifeSettingInfo, Integer> builder = dao.updateBuilder();
            builder.where().eq("publicId", info.publicId).and().eq("userId", info.userId);
            // Only settingInfo changes; if no row matches, nothing is inserted and the result is
            // still true because a 0 count is not -1.
            builder.updateColumnValue("settingInfo", info.settingInfo);
            int row = builder.update();
            if (row != -1) {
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
            DeleteBuilder<TMLifeSettingInfo, Integer> builder = dao.deleteBuilder();
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            // Removes every row for the pair, so duplicates left by create go together.
            int row = builder.delete();
            LogCatUtil.debug(TAG, "delete: deleteSettingInfo count=" + row);
            if (row != -1) {
                result = true;
            }
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public TMLifeSettingInfo query(String publicId, String userId) {
        TMLifeSettingInfo info = null;
        try {
            QueryBuilder<TMLifeSettingInfo, Integer> builder = dao.queryBuilder();
            builder.where().eq("publicId", publicId).and().eq("userId", userId);
            // With duplicates stored, only the first matching row is returned; null means no match
            // or a database error.
            info = builder.queryForFirst();
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
        return info;
    }
}
