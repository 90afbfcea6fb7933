package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceUrlAppMapBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;
import com.j256.ormlite.dao.Dao;

/**
 * DAO for the urls mapped to apps.
 */
public class UrlAppMapDao {

    private static Dao<ResourceUrlAppMapBean, String> instance = null;

    private static synchronized Dao<ResourceUrlAppMapBean, String> getDao() throws java.sql.SQLException {
        if (instance == null) {
            instance = DBUtils.getDBHelper().getDao(ResourceUrlAppMapBean.class);
        }
        return instance;
    }

    /** The app id that the url is mapped to, or null. Failures are logged, never thrown. */
    public String findUrlMappedAppId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            ResourceUrlAppMapBean bean = getDao().queryForId(url);
            return bean == null ? null : bean.getAppId();
        } catch (Exception e) {
            DBUtils.logDbError("findUrlMappedAppId", e);
            return null;
        }
    }
}
