/*
 * Stores, looks up and removes install records in the install table through a lazily created,
 * shared ORMLite DAO. Writes go through createOrUpdate keyed on the app id, so recording a new
 * version replaces the app's earlier row. Reads return null for an empty app id, a missing row or
 * a failed query. getInstalledApp also checks each row with NXResourceAppManager.isInstalled and
 * deletes the rows it does not confirm. SQL failures are logged through DBUtils.logDbError and not
 * passed to callers.
 */
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.storage.dbbean.ResourceAppStatusBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for AppInstallStatus
 */
public class AppInstallDao {
    private static final String TAG = "NebulaXRes:Dao";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 缓存的dao
     */
    private static Dao<ResourceAppStatusBean, String> instance = null;

    /**
     * Static and synchronized, so concurrent first calls create one DAO that later calls reuse. If
     * the helper throws, instance stays null and the next call tries again.
     */
    @NonNull
    private static synchronized Dao<ResourceAppStatusBean, String> getDao() throws SQLException {
        // When the proxy reports isSupported, its Dao result is returned and the cache is neither
        // read nor filled.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getDao()", new Class[0], Dao.class);
        if (proxy.isSupported) {
            return (Dao) proxy.result;
        }
        if (instance == null) {
            instance = DBUtils.getDBHelper().getDao(ResourceAppStatusBean.class);
        }
        return instance;
    }

    /**
     * createOrUpdateAppInstalled
     * @param appId
     * @param version
     * @param path
     */
    public void createOrUpdateAppInstalled(String appId, String version, String path) {
        if (PatchProxy.proxy(new Object[]{appId, version, path}, this, changeQuickRedirect, false, "createOrUpdateAppInstalled(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both app id and version must be non-empty, or nothing is written; path may be null and
        // is stored as given.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            try {
                Dao<ResourceAppStatusBean, String> dao = getDao();
                ResourceAppStatusBean appStatus = new ResourceAppStatusBean();
                appStatus.setAppId(appId);
                appStatus.setVersion(version);
                appStatus.setPath(path);
                // appId is the table's id column, so createOrUpdate inserts when no row has this
                // id and otherwise overwrites that row. For example, recording ("a", "2") after
                // ("a", "1") leaves a single row with version "2".
                CreateOrUpdateStatus status = dao.createOrUpdate(appStatus);
                // A null status is logged as 0 lines changed.
                NXLogger.d(TAG, "createOrUpdateAppInstalled affected: " + (status != null ? status.getNumLinesChanged() : 0));
            } catch (Exception e) {
                // Catches every Exception, not only SQLException, so a write failure never reaches
                // the caller.
                DBUtils.logDbError("createOrUpdateAppInstalled", e);
            }
        }
    }

    /**
     * delete AppInstall
     * @param appId
     * @param version
     */
    public void deleteAppInstall(String appId, String version) {
        if (PatchProxy.proxy(new Object[]{appId, version}, this, changeQuickRedirect, false, "deleteAppInstall(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty app id deletes nothing.
        if (!TextUtils.isEmpty(appId)) {
            try {
                Dao<ResourceAppStatusBean, String> dao = getDao();
                // With an empty version, the version condition is dropped and the app's row is
                // removed whatever it stores. With a version given, a row holding a different
                // version is kept.
                Where<ResourceAppStatusBean, String> where = dao.queryBuilder().where().eq("appId", appId);
                if (!TextUtils.isEmpty(version)) {
                    where.and().eq("version", version);
                }
                ResourceAppStatusBean appStatus = where.queryForFirst();
                if (appStatus != null) {
                    dao.delete(appStatus);
                }
                // Logged even when no matching row was found and nothing was deleted.
                NXLogger.d(TAG, "deleteAppInstall: " + appId + " " + version);
            } catch (Exception e) {
                DBUtils.logDbError("deleteAppInstall", e);
            }
        }
    }

    /**
     * findInstallAppVersion
     * @param appId
     * @return String
     */
    public String findInstallAppVersion(String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "findInstallAppVersion(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            // appId is the primary key, so at most one row matches and queryForFirst returns it or
            // null.
            ResourceAppStatusBean appStatus = getDao()
                    .queryBuilder()
                    .where().eq("appId", appId)
                    .queryForFirst();
            if (appStatus != null) {
                return appStatus.getVersion();
            }
        } catch (SQLException e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        }
        return null;
    }

    /**
     * getInstalledApp
     * @return Map<String, String>
     */
    public Map<String, String> getInstalledApp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInstalledApp()", new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // statusList stays null when the query throws, so a failed read returns null while an
        // empty table yields an empty map.
        List<ResourceAppStatusBean> statusList = null;
        try {
            Dao<ResourceAppStatusBean, String> dao = getDao();
            statusList = dao.queryBuilder()
                    .query();
        } catch (SQLException e) {
            DBUtils.logDbError("getInstalledApp", e);
        }
        if (statusList == null) {
            return null;
        }
        Map<String, String> r = new HashMap<>();
        // Looked up once per call and used for every row below.
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        for (ResourceAppStatusBean bean : statusList) {
            // Rows not confirmed by isInstalled are deleted while building the map, so each call
            // also prunes the table. The delete passes the row's own version, so only that exact
            // row is matched.
            if (appManager.isInstalled(bean.getAppId(), bean.getVersion())) {
                r.put(bean.getAppId(), bean.getVersion());
            } else {
                NXLogger.d(TAG, bean.getAppId() + " is not install delete form db");
                deleteAppInstall(bean.getAppId(), bean.getVersion());
            }
        }
        return r;
    }

    /**
     * getInstalledPath
     * @param appId
     * @return String
     */
    public String getInstalledPath(String appId) {
        // Returns the stored path for the app regardless of version, or null when there is no row,
        // the id is empty or the query fails.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "getInstalledPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            ResourceAppStatusBean appStatus = getDao()
                    .queryBuilder()
                    .where().eq("appId", appId)
                    .queryForFirst();
            if (appStatus != null) {
                return appStatus.getPath();
            }
        } catch (SQLException e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        }
        return null;
    }

    /**
     * getInstalledPath
     * @param appId
     * @param version
     * @return String
     */
    @Nullable
    public String getInstalledPath(String appId, String version) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, version}, this, changeQuickRedirect, false, "getInstalledPath(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            // The version condition is always applied, unlike in deleteAppInstall, so a path is
            // returned only for the exact stored version. For example, with ("a", "2") stored, a
            // query for version "1" gives null.
            ResourceAppStatusBean appStatus = getDao()
                    .queryBuilder()
                    .where().eq("appId", appId)
                    .and().eq("version", version)
                    .queryForFirst();
            if (appStatus != null) {
                return appStatus.getPath();
            }
        } catch (SQLException e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        }
        return null;
    }

}
