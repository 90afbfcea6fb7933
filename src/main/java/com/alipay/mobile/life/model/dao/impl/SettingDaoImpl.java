package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeSetting;
import com.alipay.mobile.life.model.dao.ISettingDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

/** Created by name in DaoHelper. */
public class SettingDaoImpl implements ISettingDao {
    private static final String TAG = "SettingDaoImpl";
    private Dao<LifeSetting, Integer> dao;

    public SettingDaoImpl() {
        try {
            dao = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext())
                    .getDao(LifeSetting.class);
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
        }
    }

    @Override
    public LifeSetting query(String publicId) {
        try {
            return dao.queryBuilder().where().eq("publicId", publicId).and()
                    .eq("userId", UserInfoUtil.getUserId()).queryForFirst();
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return null;
        }
    }

    /** Replaces the account's row of the data's user; null data does nothing. */
    @Override
    public boolean createOrUpdate(LifeSetting data) {
        if (data == null) {
            return false;
        }
        try {
            DeleteBuilder<LifeSetting, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("publicId", data.publicId).and().eq("userId", data.userId);
            deleteBuilder.delete();
            dao.create(data);
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }

    @Override
    public boolean delete(String publicId) {
        try {
            DeleteBuilder<LifeSetting, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("publicId", publicId).and().eq("userId", UserInfoUtil.getUserId());
            deleteBuilder.delete();
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }
}
