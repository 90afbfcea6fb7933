package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeHome;
import com.alipay.mobile.life.model.dao.IHomeDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

/** Created by name in DaoHelper. */
public class HomeDaoImpl implements IHomeDao {
    private static final String TAG = "HomeDaoImpl";
    private Dao<LifeHome, Integer> dao;

    public HomeDaoImpl() {
        try {
            dao = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext())
                    .getDao(LifeHome.class);
        } catch (SQLException e) {
            LogCatLog.e(TAG, "exception", e);
        }
    }

    @Override
    public LifeHome query(String publicId) {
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
    public boolean createOrUpdate(LifeHome data) {
        if (data == null) {
            return false;
        }
        try {
            DeleteBuilder<LifeHome, Integer> deleteBuilder = dao.deleteBuilder();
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
            DeleteBuilder<LifeHome, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("publicId", publicId).and().eq("userId", UserInfoUtil.getUserId());
            deleteBuilder.delete();
            return true;
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
            return false;
        }
    }
}
