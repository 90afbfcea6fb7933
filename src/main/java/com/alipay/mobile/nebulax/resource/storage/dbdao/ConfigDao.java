/*
 * Reads and writes key/value configuration rows through one ORMLite DAO for ResourceConfigBean,
 * created on first use and shared statically. Lookups match the config_key column. Writes insert
 * or update one bean per key, and the list variant runs those single writes as one batch. Database
 * exceptions are logged rather than thrown.
 */
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceConfigBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ConfigDao {

    private static final String TAG = "NebulaXRes:Dao";

    /**
     * Shared by every ConfigDao instance; only read or set inside the synchronized getDao.
     */
    private static Dao<ResourceConfigBean, String> instance = null;

    @NonNull
    private static synchronized Dao<ResourceConfigBean, String> getDao() throws SQLException {
        if (instance == null) {
            instance = DBUtils.getDBHelper().getDao(ResourceConfigBean.class);
        }
        return instance;
    }

    /**
     * Returns the first matching row's value, or defaultValue when no row matches; if anything is
     * thrown, it is logged and null is returned instead. For example, with no stored row
     * getConfigValue("k", "d") returns "d".
     */
    public String getConfigValue(String key, String defaultValue) {
        String result = null;
        try {
            Dao<ResourceConfigBean, String> dao = getDao();
            QueryBuilder<ResourceConfigBean, String> queryBuilder = dao.queryBuilder();
            ResourceConfigBean bean = null;
            if (queryBuilder != null) {
                queryBuilder.where().eq("config_key", key).queryForFirst();
                bean = queryBuilder.queryForFirst();
            }
            if (bean != null) {
                result = bean.getConfigValue();
            } else {
                result = defaultValue;
            }
        } catch (Throwable e) {
            DBUtils.logDbError("getConfigValue", e);
        }
        return result;
    }

    public void saveConfigValue(String key, String value) {

        NXLogger.d(TAG, "saveConfigValue: " + key + " " + value);

        try {
            Dao<ResourceConfigBean, String> dao = getDao();
            ResourceConfigBean bean = new ResourceConfigBean();
            bean.setConfigKey(key);
            bean.setConfigValue(value);
            // createOrUpdate inserts when no row has the bean's id and otherwise updates it; the
            // logged count falls back to 0 if no status comes back.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(bean);

            NXLogger.d(TAG, "saveConfigValue " + key + " affected: " + (status == null ? 0 : status.getNumLinesChanged()));

        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValue", e);
        }
    }

    public void saveConfigValues(final List<Pair<String, String>> configPairs) {

        try {
            Dao<ResourceConfigBean, String> dao = getDao();
            // Each pair goes through saveConfigValue, which catches its own exceptions, so one
            // failing pair is logged and the rest are still saved; a null list fails inside the
            // batch and is logged below.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (Pair<String, String> pair : configPairs) {
                        saveConfigValue(pair.first, pair.second);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValues", e);
        }
    }
}
