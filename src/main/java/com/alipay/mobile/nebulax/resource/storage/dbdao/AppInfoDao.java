/*
 * Stores and looks up app records for the current user in an ORMLite table of AppInfoBean rows,
 * converting between rows and AppInfo with BeanConverter. Table access goes through one lazily
 * created static Dao, and most methods build their filter with buildWhereFromQuery or DBUtils
 * helpers keyed on the user id. Reads pick the highest version in one of two ways: they sort rows
 * ascending with AppInfoUtil.compareVersion and take the last one, or they keep the greatest
 * version per app id in a map. getAppInfo puts the records it finds into AppInfoCache, and writes
 * remove the touched app and version from that cache so later reads go back to the table. SQL
 * errors are logged and become null, false or no-op results instead of being thrown.
 */
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoCache;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds no instance state of its own, so every instance shares the static Dao below and instances
 * can be created freely.
 */
public class AppInfoDao {

    private static final String TAG = "NebulaXRes:Dao";
    /**
     * Shared by all instances; it is created on the first successful getDao call and reused after
     * that.
     */
    private static Dao<AppInfoBean, Integer> instance = null;

    /**
     * Builds the base where clause: userId and appId, plus scene unless a
     * specific version is queried.
     */
    private static <T, ID> Where<T, ID> buildWhereFromQuery(StatementBuilder<T, ID> qb, AppInfoQuery query) throws SQLException {
        Go: {
            // Generic over the builder, so the same filter serves both the QueryBuilder reads and
            // the UpdateBuilder in updateAppInfo. The user id comes from NXResourceUtils, not from
            // the query.
            Where<T, ID> isQuery = qb.where()
                    .eq("user_id", NXResourceUtils.getUserId())
                    .and()
                    .eq("app_id", query.appId);

            // A query for a specific version drops the scene condition, so getSpecificVersionInfo
            // matches that version under whatever scene it was stored.
            if (!query.forSpecificVersion()) {
                isQuery.and().eq("scene", query.scene);
            }

            return isQuery;
        }
    }

    @NonNull
    private static synchronized Dao<AppInfoBean, Integer> getDao() throws SQLException {
        if (instance == null) {
            instance = DBUtils.getDBHelper().getDao(AppInfoBean.class);
        }
        return instance;
    }

    /**
     * Loads every row matching the query and returns the highest version. Returns null when the
     * query fails or finds nothing.
     */
    private AppInfo getHighestAppInfo(AppInfoQuery query) {
        Go: {
            List<AppInfoBean> beans = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> isQuery = buildWhereFromQuery(qb, query);
                beans = isQuery.query();
            } catch (SQLException e) {
                DBUtils.logDbError("getHighestAppInfo", e);
            }
            if (beans == null) {
                return null;
            }
            // In debug builds each matched row is logged before ranking.
            if (NXResourceUtils.isDebug()) {
                for (AppInfoBean bean : beans) {
                    NXLogger.d(TAG, "getHighestAppInfo, item: " + bean);
                }
            }
            // The sort is ascending, so the last element is the highest. For example, if
            // compareVersion ranks "1.0.10" above "1.0.2", a result holding those two rows ends
            // with "1.0.10", and that row is returned.
            Collections.sort(beans, new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean o1, AppInfoBean o2) {
                    return AppInfoUtil.compareVersion(o1.getVersion(), o2.getVersion());
                }
            });
            return beans.size() == 0 ? null : BeanConverter.beanToInfo(beans.get(beans.size() - 1));
        }
    }

    /**
     * Resolves a wildcard version such as "1.2.*": indexOf("*") is 4, so the prefix is
     * substring(0, 3) = "1.2", one character shorter to drop the dot before the star. Stored
     * versions equal to that prefix or starting with it plus a dot ("1.2.5", not "1.20.0") are
     * ranked and the highest is returned.
     */
    private AppInfo getMatchHighestApp(AppInfoQuery query) {
        Go: {
            int endIndex = query.version.indexOf("*");

            //* for all versions
            if (query.version.length() == 1) {
                // A bare "*" means any version, so it reduces to the plain highest lookup with no
                // prefix filtering.
                return getHighestAppInfo(query);
            }

            String versionStr = query.version.substring(0, endIndex - 1);
            List<AppInfoBean> source = null;

            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> isQuery = buildWhereFromQuery(qb, query);
                source = isQuery.query();
            } catch (SQLException e) {
                DBUtils.logDbError("getMatchHighestApp", e);
            }

            if (source == null) {
                return null;
            }

            List<AppInfoBean> list = new ArrayList<AppInfoBean>();
            // Rows with a null version or with a stored wildcard are dropped before ranking, so
            // only concrete versions can be returned.
            for (AppInfoBean bean : source) {
                if (bean.getVersion() != null
                        && !bean.getVersion().contains("*")
                        && (bean.getVersion().equals(versionStr)
                        || bean.getVersion().startsWith(versionStr + "."))) {
                    list.add(bean);
                }
            }
            // The sort is ascending like the others, so the last kept row is the best match. An
            // empty filtered list gives null.
            Collections.sort(list, new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean o1, AppInfoBean o2) {
                    return AppInfoUtil.compareVersion(o1.getVersion(), o2.getVersion());
                }
            });
            return list.size() == 0 ? null : BeanConverter.beanToInfo(list.get(list.size() - 1));
        }
    }

    @Nullable
    private AppInfo getSpecificVersionInfo(AppInfoQuery query) {
        Go: {
            AppInfoBean bean = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> isQuery = buildWhereFromQuery(qb, query);
                isQuery.and().eq("version", query.version);
                bean = isQuery.queryForFirst();
            } catch (SQLException e) {
                DBUtils.logDbError("getAppInfo", e);
            }

            if (bean != null) {
                return BeanConverter.beanToInfo(bean);
            }
        }
        return null;
    }

    /**
     * 清除更新标志时间
     */
    public void clearUpdateTime(String appId) {
        Go: {
            // An empty app id returns without touching the table.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                // Rows are filtered by user id and app id only, across all scenes and versions.
                Where<AppInfoBean, Integer> where = DBUtils.buildWhereWithUserId(
                        qb).eq("app_id", appId);

                List<AppInfoBean> beans = where.query();
                // With no rows there is nothing to clear; break Go leaves the block and the method
                // ends.
                if (beans == null || beans.isEmpty()) {
                    break Go;
                }

                //get highest
                Collections.sort(beans, new Comparator<AppInfoBean>() {
                    @Override
                    public int compare(AppInfoBean o1, AppInfoBean o2) {
                        return AppInfoUtil.compareVersion(o1.getVersion(), o2.getVersion());
                    }
                });

                // Only the highest version has its update time reset to "0"; lower versions keep
                // theirs.
                AppInfoBean highestBean = beans.get(beans.size() - 1);
                highestBean.setUpdate_app_time("0");
                NXLogger.d(TAG, "clearUpdateTime appId : " + highestBean.getApp_id() + " version : " + highestBean.getVersion());
                dao.update(highestBean);
                // The cache entry for that version is dropped so the next getAppInfo reads the
                // reset value from the table.
                AppInfoCache.getInstance().deleteAppInfoFromMemory(appId, highestBean.getVersion());

            } catch (SQLException e) {
                DBUtils.logDbError("clearUpdateTime", e);
            }
        }
    }

    /**
     * Deletes by app id and version only, with no user id condition, so matching rows for every
     * user are removed. The cache entry is removed even when the delete count is zero. Any
     * exception, not only SQLException, is logged and swallowed.
     */
    public void deleteAppInfo(@NonNull String appId, @NonNull String version) {
        Go: {
            try {
                DeleteBuilder<AppInfoBean, Integer> deleteBuilder = getDao().deleteBuilder();
                deleteBuilder
                        .where()
                        .eq("app_id", appId)
                        .and()
                        .eq("version", version);
                int affect = deleteBuilder.delete();
                NXLogger.d(TAG, "deleteAppInfo " + appId + " " + version + " count: " + affect);
                AppInfoCache.getInstance().deleteAppInfoFromMemory(appId, version);
            } catch (Exception e) {
                DBUtils.logDbError("deleteAppInfo", e);
            }
        }
    }

    /**
     * get all versions of an app
     */
    public List<AppInfo> getAllApp(String appId) {
        // Returns every stored version for the current user in query order, unsorted. No rows
        // gives an empty list; a failed query gives null.
        Go: {
            List<AppInfoBean> beans = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> where = DBUtils.buildWhereWithUserId(
                        qb).eq("app_id", appId);
                beans = where.query();
            } catch (SQLException e) {
                DBUtils.logDbError("getAllApp", e);
            }
            if (beans == null) {
                return null;
            }
            List<AppInfo> result = new ArrayList<AppInfo>();
            for (AppInfoBean bean : beans) {
                result.add(BeanConverter.beanToInfo(bean));
            }
            return result;
        }
    }

    public List<AppInfo> getAllAppInfo(String appId) {
        Go: {
            // An empty id, or one that NXResourceUtils.isNebulaApp rejects, leaves the block and
            // returns null without querying.
            if (TextUtils.isEmpty(appId) || !NXResourceUtils.isNebulaApp(appId)) {
                break Go;
            }
            List<AppInfoBean> beans = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> where = DBUtils.buildWhereWithUserId(
                        qb).eq("app_id", appId);
                beans = where.query();
            } catch (SQLException e) {
                DBUtils.logDbError("getAllAppInfo", e);
            }

            if (beans == null) {
                return null;
            }

            // Sorted ascending, so callers get the lowest version first and the highest last.
            Collections.sort(beans, new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean o1, AppInfoBean o2) {
                    return AppInfoUtil.compareVersion(o1.getVersion(), o2.getVersion());
                }
            });

            List<AppInfo> appInfos = new ArrayList<AppInfo>(beans.size());
            for (AppInfoBean bean : beans) {
                AppInfo appInfo = BeanConverter.beanToInfo(bean);
                appInfos.add(appInfo);
            }
            return appInfos;
        }
        return null;
    }

    /**
     * get all highest AppInfo
     */
    public Map<String, AppInfo> getAllHighestAppInfo() {
        // One pass over all of the current user's rows keeps, per app id, the AppInfo with the
        // greatest version. A later row replaces the kept one only when compareVersion is strictly
        // greater, so on a tie the first row read wins.
        List<AppInfoBean> appInfoBeanList = null;
        try {
            long startTime = System.currentTimeMillis();
            Dao<AppInfoBean, Integer> dao = getDao();
            QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();

            //handleQueryUserId
            DBUtils.handleQueryUserId(qb);
            appInfoBeanList = qb.query();
            if (appInfoBeanList != null) {
                Map<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
                for (AppInfoBean appInfoBean : appInfoBeanList) {
                    // Rows without an app id cannot be used as map keys and are skipped.
                    if (appInfoBean.getApp_id() == null) {
                        continue;
                    }

                    if (appInfoMap.containsKey(appInfoBean.getApp_id())) {
                        AppInfo appInfo = appInfoMap.get(appInfoBean.getApp_id());
                        // Assuming compareVersion ranks "2.0" above "1.5" above "1.0": for rows
                        // read as A 1.0, A 2.0, A 1.5, the map holds 1.0, then 2.0 replaces it,
                        // and 1.5 leaves 2.0 in place.
                        if (appInfo != null && AppInfoUtil.compareVersion(appInfoBean.getVersion(), appInfo.version) > 0) {
                            appInfoMap.put(appInfoBean.getApp_id(), BeanConverter.beanToInfo(appInfoBean));
                        }
                    } else {
                        appInfoMap.put(appInfoBean.getApp_id(), BeanConverter.beanToInfo(appInfoBean));
                    }
                }

                long cost = System.currentTimeMillis() - startTime;
                NXLogger.d(TAG, "getAllHighestAppInfo cost:" + cost);

                return appInfoMap;
            }
        } catch (SQLException e) {
            DBUtils.logDbError("getAllHighestAppInfo", e);
        }
        return null;
    }

    /**
     * Computes the same per-app maximum as getAllHighestAppInfo but keeps only version strings,
     * without converting rows to AppInfo.
     */
    public Map<String, String> getAllHighestAppVersion() {

        List<AppInfoBean> appInfoBeanList = null;
        try {
            long startTime = System.currentTimeMillis();
            Dao<AppInfoBean, Integer> dao = getDao();
            QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();

            //handleQueryUserId
            DBUtils.handleQueryUserId(qb);
            // This query covers every app, not one app id, so the map has one entry per distinct
            // app id.
            appInfoBeanList = qb.query();
            if (appInfoBeanList != null) {
                Map<String, String> appVersionMap = new HashMap<String, String>();
                for (AppInfoBean appInfoBean : appInfoBeanList) {
                    if (appInfoBean.getApp_id() == null) {
                        continue;
                    }

                    if (appVersionMap.containsKey(appInfoBean.getApp_id())) {
                        String version = appVersionMap.get(appInfoBean.getApp_id());
                        if (AppInfoUtil.compareVersion(appInfoBean.getVersion(), version) > 0) {
                            appVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                        }
                    } else {
                        appVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                    }
                }
                long cost = System.currentTimeMillis() - startTime;
                NXLogger.d(TAG, "getAllHighestAppVersion cost:" + cost);
                return appVersionMap;
            }
        } catch (SQLException e) {
            DBUtils.logDbError("getAllHighestAppVersion", e);
        }

        return null;
    }

    /**
     * Computes the same per-app maximum version, limited to rows whose local_report column equals
     * 1.
     */
    public Map<String, String> getAllHighestLocalReportAppVersion() {

        List<AppInfoBean> appInfoBeanList = null;
        try {
            long startTime = System.currentTimeMillis();
            Dao<AppInfoBean, Integer> dao = getDao();
            QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();

            // Building the where clause attaches it to qb, so qb.query() below applies it even
            // though the returned Where is not kept.
            DBUtils.buildWhereWithUserId(qb).eq("local_report", 1);
            appInfoBeanList = qb.query();
            if (appInfoBeanList != null) {
                Map<String, String> appVersionMap = new HashMap<String, String>();
                for (AppInfoBean appInfoBean : appInfoBeanList) {
                    if (appInfoBean.getApp_id() == null) {
                        continue;
                    }

                    if (appVersionMap.containsKey(appInfoBean.getApp_id())) {
                        String version = appVersionMap.get(appInfoBean.getApp_id());
                        if (AppInfoUtil.compareVersion(appInfoBean.getVersion(), version) > 0) {
                            appVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                        }
                    } else {
                        appVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                    }
                }
                long cost = System.currentTimeMillis() - startTime;
                NXLogger.d(TAG, "getAllHighestLocalReportAppVersion cost:" + cost);
                return appVersionMap;
            }
        } catch (SQLException e) {
            DBUtils.logDbError("getAllHighestLocalReportAppVersion", e);
        }

        return null;
    }

    /**
     * Get App info
     *
     * @param query query condition
     */
    public AppInfo getAppInfo(AppInfoQuery query) {
        Go: {
            NXLogger.d(TAG, "getAppInfo for query: " + query);
            AppInfo appInfo = null;

            // The order matters: a highest-version query is handled before any wildcard check, and
            // only exact versions consult the memory cache first. A cache hit returns at once
            // without being saved again.
            if (query.forHighestVersion()) {
                appInfo = getHighestAppInfo(query);
            } else if (query.version.contains("*")) {
                appInfo = getMatchHighestApp(query);
            } else {
                appInfo = AppInfoCache.getInstance().getAppInfoFromMemory(query.appId, query.version);
                if (null != appInfo) {
                    return appInfo;
                }
                appInfo = getSpecificVersionInfo(query);
            }

            if (appInfo != null) {
                // Any record found in the table, through any of the three paths, is stored in the
                // memory cache.
                AppInfoCache.getInstance().saveAppInfoToMemory(appInfo);
            }

            return appInfo;
        }
    }

    /**
     * Returns the matching versions lowest first. A query with no rows gives null rather than an
     * empty list, and so does a failed query.
     */
    public List<String> getSortedAppVersions(@NonNull AppInfoQuery query) {
        Go: {
            List<AppInfoBean> beans = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> isQuery = buildWhereFromQuery(qb, query);
                beans = isQuery.query();
            } catch (SQLException e) {
                DBUtils.logDbError("getSortedAppVersions", e);
            }
            if (beans == null) {
                return null;
            }
            Collections.sort(beans, new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean o1, AppInfoBean o2) {
                    return AppInfoUtil.compareVersion(o1.getVersion(), o2.getVersion());
                }
            });

            if (beans.size() == 0) {
                return null;
            }
            List<String> versions = new ArrayList<String>();
            for (AppInfoBean bean : beans) {
                versions.add(bean.getVersion());
            }
            return versions;
        }
    }

    /**
     * True when any row for the app id has nbapptype "res". The filter has no user id condition,
     * and a query error yields false.
     */
    public boolean isResourceApp(String appId) {
        Go: {
            AppInfoBean bean = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                Where<AppInfoBean, Integer> where = qb.where().eq("app_id", appId);
                where.and().eq("nbapptype", "res");
                bean = where.queryForFirst();
            } catch (SQLException e) {
                DBUtils.logDbError("isResourceApp", e);
            }
            return bean != null;
        }
    }

    public void refreshUpdateTime(AppInfoQuery query) {
        Go: {
            // The current epoch milliseconds are written as a string into update_app_time on the
            // rows the query selects.
            String updateTime = String.valueOf(System.currentTimeMillis());
            updateAppInfo(query, "update_app_time", updateTime);
            //delete mem cache immediately
            AppInfoCache.getInstance().deleteAppInfoFromMemory(query.appId, query.version);
        }
    }

    public void saveAppInfo(AppInfo appInfo, boolean isPreset) {
        Go: {
            if (appInfo == null) {
                return;
            }

            // fromPreset is stored as the string "YES" or "NO", not as a boolean.
            appInfo.local.fromPreset = isPreset ? "YES" : "NO";
            // Preset and legacy records keep the updateAppTime they carry. Other records take
            // syncTime when it is non-empty; for example, an empty syncTime falls back to the
            // current time.
            if (!isPreset && !appInfo.local.fromLegacy) {
                if (!TextUtils.isEmpty(appInfo.local.syncTime)) {
                    appInfo.local.updateAppTime = appInfo.local.syncTime;
                } else {
                    appInfo.local.updateAppTime = String.valueOf(System.currentTimeMillis());
                }
            }
            boolean useUpdate = false;

            AppInfoBean bean = null;
            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                QueryBuilder<AppInfoBean, Integer> qb = dao.queryBuilder();
                // The upsert key is user id, app id and version; scene is not part of it.
                Where<AppInfoBean, Integer> query = DBUtils.buildWhereWithUserId(
                        qb)
                        .eq("app_id", appInfo.app_id)
                        .and()
                        .eq("version", appInfo.version);

                bean = query.queryForFirst();
                int affect;
                // If no row is found, a new bean is built and inserted. Otherwise the found bean
                // is filled from appInfo and passed to dao.update.
                if (bean == null) {
                    bean = BeanConverter.infoToBean(null, appInfo);
                    affect = dao.create(bean);
                } else {
                    useUpdate = true;
                    affect = dao.update(BeanConverter.infoToBean(bean, appInfo));
                }

                if (NXResourceUtils.isDebug()) {
                    NXLogger.d(TAG, "saveAppInfo (preset=" + isPreset + ") " + bean + " affected: " + affect + " useUpdate: " + useUpdate);
                }
                // The cached copy of this version is removed so the next getAppInfo reloads it
                // from the table.
                AppInfoCache.getInstance().deleteAppInfoFromMemory(appInfo.app_id, appInfo.version);
            } catch (SQLException e) {
                DBUtils.logDbError("saveAppInfo", e);
            }
        }
    }

    public void saveAppInfoList(final Collection<AppInfo> appInfoList,
                                final boolean isPreset) {
        Go: {
            if (appInfoList == null || appInfoList.isEmpty()) {
                return;
            }
            try {
                final Dao<AppInfoBean, Integer> dao = getDao();
                try {
                    // ORMLite's callBatchTasks runs the whole loop as one batch. Each saveAppInfo
                    // catches its own SQLException, so a failing record is logged and the
                    // remaining ones are still saved.
                    dao.callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() {
                            for (AppInfo appInfo : appInfoList) {
                                appInfo.local.fromPreset = isPreset ? "YES" : "NO";
                                saveAppInfo(appInfo, isPreset);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    NXLogger.e(TAG, "saveAppInfoList callBatchTasks error", e);
                }
            } catch (Exception e) {
                DBUtils.logDbError("saveAppInfoList", e);
            }
        }
    }

    public void updateAppInfo(AppInfoQuery query,
                              String columnName,
                              Object value) {
        Go: {
            long start = System.currentTimeMillis();
            // Starts at -1 and is replaced by the row count once update() returns; the log line is
            // skipped if an exception is thrown.
            int affect = -1;

            try {
                Dao<AppInfoBean, Integer> dao = getDao();
                UpdateBuilder<AppInfoBean, Integer> updateBuilder = dao.updateBuilder();
                // columnName goes straight to the builder, so it must name a real column such as
                // update_app_time. Otherwise the update throws, and the error is logged here.
                updateBuilder.updateColumnValue(columnName, value);
                // The returned Where is discarded because building it attaches the clause to
                // updateBuilder. It selects rows by user, app id and, unless a specific version is
                // queried, scene.
                buildWhereFromQuery(updateBuilder, query);
                affect = updateBuilder.update();
                // The cache entry is cleared only when at least one row actually changed.
                if (affect > 0) {
                    //tell memory cache, let it chew on
                    AppInfoCache.getInstance().deleteAppInfoFromMemory(query.appId, query.version);
                }

                NXLogger.d(TAG, "update column " + columnName + " to value: " + value + " query: " + query + " affected: " + affect + " cost: " +
                        (System.currentTimeMillis() - start));
            } catch (Exception e) {
                DBUtils.logDbError("updateAppInfo", e);
            }
        }
    }
}
