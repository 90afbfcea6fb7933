/*
 * Stores per-user follow status through an OrmLite DAO on the shared LifeDatabaseHelper. The DAO
 * is made in the constructor and, if that failed, made again by createDao before each operation.
 * createOrUpdate relies on query to find the stored row for the same publicId and userId pair, so
 * repeated saves of a pair reuse that row instead of adding more. Every error, Throwable included,
 * is logged and turned into false or null.
 */
package com.alipay.mobile.life.model.dao.impl;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeStatus;
import com.alipay.mobile.life.model.dao.ILifeStatusDao;
import com.alipay.mobile.life.model.db.LifeDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

public class LifeStatusDaoImpl implements ILifeStatusDao {

    private static final String TAG = "LifeStatusDaoImpl";
    private LifeDatabaseHelper helper;
    private Dao<LifeStatus,Integer> dao;

    public LifeStatusDaoImpl() {
        try {
            helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            dao = helper.getDao(LifeStatus.class);
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    /**
     * Reuses an existing helper; if getDao throws again, dao stays null and the caller's next dao
     * access throws, which its Throwable catch turns into false or null.
     */
    private void createDao() {
        try {
            if (helper == null) {
                helper = LifeDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            }
            dao = helper.getDao(LifeStatus.class);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "createDao", e);
        }
    }

    @Override
    public boolean createOrUpdate(final List<LifeStatus> statusList) {
        // Null or empty input returns false without touching the database.
        if (statusList == null || statusList.size() == 0) {
            LogCatLog.e(TAG, "createOrUpdate lifeStatusList empty");
            return false;
        }
        try {
            Callable<List<LifeStatus>> callable = new Callable<List<LifeStatus>>() {
                @Override
                public List<LifeStatus> call() throws Exception {
                    for (LifeStatus status : statusList) {
                        // Copying the stored row's generated id makes dao.createOrUpdate update
                        // that row rather than insert another one for the same pair.
                        LifeStatus existedLifeStatus = query(status.publicId, status.userId);
                        if (existedLifeStatus != null) {
                            status.id = existedLifeStatus.id;
                        }

                        dao.createOrUpdate(status);
                    }
                    return null;
                }
            };

            // Checked after building the callable, since the callable reads dao only when it runs.
            if (dao == null) {
                createDao();
            }
            dao.callBatchTasks(callable);

            return true;
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public boolean delete(String publicId, String userId) {
        try {
            if (dao == null) {
                createDao();
            }
            DeleteBuilder<LifeStatus, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(LifeStatus.PUBLIC_ID, publicId).and().eq(LifeStatus.USER_ID, userId);
            int row = deleteBuilder.delete();
            // Deleting zero rows still counts as success.
            return row != -1;
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public LifeStatus query(String publicId, String userId) {
        try {
            if (dao == null) {
                createDao();
            }
            QueryBuilder<LifeStatus, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(LifeStatus.PUBLIC_ID, publicId).and().eq(LifeStatus.USER_ID, userId);
            // The first match, or null when none matches or on any error.
            return queryBuilder.queryForFirst();
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
            return null;
        }
    }

}
