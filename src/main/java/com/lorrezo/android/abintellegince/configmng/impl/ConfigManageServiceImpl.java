/*
 * Finds page configs for the current user by page-id prefix and rewrites each config's url with
 * the part of the request that goes past the config's page id. A static in-memory map, keyed by
 * config pageId, is tried first. The DAO is queried when the map yields nothing or was filled for
 * a different user. Each lookup rebuilds the map from its own result. Merging writes configs in
 * one database transaction, always clears the map, and records a modification time only on
 * success.
 */
package com.lorrezo.android.abintellegince.configmng.impl;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.abintellegince.configmng.ConfigManageService;
import com.lorrezo.android.abintellegince.configmng.dao.PageConfigDao;
import com.lorrezo.android.abintellegince.configmng.dao.impl.PageConfigDOHelper;
import com.lorrezo.android.abintellegince.configmng.dao.impl.PageConfigDaoImpl;
import com.lorrezo.android.abintellegince.model.PageConfigDO;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;
import com.lorrezo.android.abintellegince.utillhelp.UtillHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManageServiceImpl implements ConfigManageService {

    private static final String TAG = "ConfigManageServiceImpl";

    /**
     * Shared by all instances. It holds only the result of the most recent lookup that returned
     * rows; the value lists are plain ArrayLists.
     */
    private static Map mPageConfigDaosCache = new ConcurrentHashMap();

    /**
     * The user the cache was last filled for. It is compared on each lookup so that one user's
     * cached configs are not served to another.
     */
    private static String mCacheUserId;

    private PageConfigDao mPageConfigDao = new PageConfigDaoImpl();

    /**
     * Returns null for an empty pageId. Otherwise it returns a possibly empty list of cached
     * configs whose key is a prefix of pageId and whose operatorId is empty or equals userId.
     */
    private List findConfigsByPageIdFromCache(String pageId, String userId) {
        List<PageConfigDO> arrayList = null;
        if (!StringUtils.isEmpty(pageId)) {
            arrayList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) mPageConfigDaosCache.entrySet()) {
                // Prefix matching means a config keyed "a" also serves requests for "a/b", and
                // also for "ab".
                if (pageId.startsWith((String) entry.getKey())) {
                    List<PageConfigDO> list = (List) entry.getValue();
                    if (list != null) {
                        for (PageConfigDO pageConfigDO : list) {
                            if (StringUtils.isEmpty(pageConfigDO.operatorId) || StringUtils.equals(pageConfigDO.operatorId, userId)) {
                                arrayList.add(pageConfigDO);
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    // 后缀以这些字符开头时，不需要再补"/"
    private boolean matchBegins(String value) {
        return value.startsWith("?") || value.startsWith("#") || value.startsWith("&") || value.startsWith("=") || value.startsWith("%") || value.startsWith("^") || value.startsWith("|");
    }

    // url以这些字符结尾时，不需要再补"/"
    private boolean matchEnds(String value) {
        return value.endsWith("/") || value.endsWith("?") || value.endsWith("#") || value.endsWith("&") || value.endsWith("=") || value.endsWith("%") || value.endsWith("^") || value.endsWith("|");
    }

    // 把请求的pageId中超出配置pageId的部分拼接到配置的url后面
    private List replaceConfigsUrl(String pageId, List configs) {
        if (configs == null) {
            return null;
        }
        List<PageConfigDO> arrayList = new ArrayList();
        for (PageConfigDO pageConfigDO : (List<PageConfigDO>) configs) {
            if (!StringUtils.isEmpty(pageConfigDO.pageId) && pageId.startsWith(pageConfigDO.pageId)) {
                // The url is assigned on this new object, not on the config passed in.
                PageConfigDO pageConfigDO2 = new PageConfigDO(pageConfigDO);
                if (!StringUtils.equals(pageId, pageConfigDO2.pageId)) {
                    String url = pageConfigDO2.url;
                    // Only the leading prefix is removed. With config "a" and
                    // request "a/b", the remainder is "/b".
                    String replace = pageId.substring(pageConfigDO2.pageId.length());
                    if (!(StringUtils.isEmpty(url) || matchEnds(url) || StringUtils.isEmpty(replace) || matchBegins(replace))) {
                        url = url + "/";
                    } else if (!StringUtils.isEmpty(url) && matchEnds(url) && !StringUtils.isEmpty(replace) && matchBegins(replace)) {
                        url = url.substring(0, url.length() - 1);
                    }
                    // Removes only the first slash of the remainder, so "//b" keeps one slash.
                    if (!StringUtils.isEmpty(replace) && replace.startsWith("/")) {
                        replace = replace.replaceFirst("/", "");
                    }
                    pageConfigDO2.url = url + replace;
                }
                arrayList.add(pageConfigDO2);
            }
        }
        return arrayList;
    }

    private void saveOrUpdateCache(List list) {
        // A null or empty list leaves the cache as it was. Otherwise the whole map is replaced,
        // and configs with an empty pageId are left out.
        if (list != null && list.size() != 0) {
            mPageConfigDaosCache.clear();
            for (PageConfigDO pageConfigDO : (List<PageConfigDO>) list) {
                if (!StringUtils.isEmpty(pageConfigDO.pageId)) {
                    List<PageConfigDO> list2 = null;
                    if (mPageConfigDaosCache.size() != 0 && mPageConfigDaosCache.containsKey(pageConfigDO.pageId)) {
                        list2 = (List) mPageConfigDaosCache.get(pageConfigDO.pageId);
                    }
                    if (list2 == null) {
                        list2 = new ArrayList();
                        mPageConfigDaosCache.put(pageConfigDO.pageId, list2);
                    }
                    // Configs that share a pageId are kept together in one list, in their input
                    // order.
                    list2.add(pageConfigDO);
                }
            }
        }
    }

    public void clearCacheAndDb() {
        mPageConfigDaosCache.clear();
        this.mPageConfigDao.deleteAll();
    }

    public List findConfigsByPageId(String pageId) {
        // The current user comes from the logging context, so the result depends on who is logged
        // in.
        String userId = LoggerFactory.getLogContext().getUserId();
        List findConfigsByPageIdFromCache = findConfigsByPageIdFromCache(pageId, userId);
        // The database is consulted when the cache gives nothing for this user or was filled for another user.
        if (findConfigsByPageIdFromCache == null || findConfigsByPageIdFromCache.isEmpty() || !StringUtils.equals(mCacheUserId, userId)) {
            findConfigsByPageIdFromCache = this.mPageConfigDao.queryConfigByPageId(pageId, userId);
        }
        // Even on a cache hit, the map is rebuilt from just the matched configs, so entries for
        // other page ids are dropped.
        saveOrUpdateCache(findConfigsByPageIdFromCache);
        if (findConfigsByPageIdFromCache != null && !findConfigsByPageIdFromCache.isEmpty()) {
            // The owner is updated only when rows were found, so an empty lookup keeps the
            // previous owner.
            mCacheUserId = userId;
        }
        // An empty pageId skips the url rewrite and returns the raw result, which may be null.
        return !StringUtils.isEmpty(pageId) ? replaceConfigsUrl(pageId, findConfigsByPageIdFromCache) : findConfigsByPageIdFromCache;
    }

    public boolean isLocalConfigExist() {
        // False on a query failure too, because the DAO reports failure as -1.
        return this.mPageConfigDao.getTotalConfigCount() > 0;
    }

    public void mergeConfig(List configs) {
        // A null list is ignored. It clears nothing and updates no timestamp.
        if (configs != null) {
            SQLiteDatabase writableDatabase = PageConfigDOHelper.getHelper(LauncherApplicationAgent.getInstance().getBaseContext()).getWritableDatabase();
            boolean failed = false;
            try {
                writableDatabase.beginTransaction();
                for (PageConfigDO pageConfigDO : (List<PageConfigDO>) configs) {
                    // saveOrUpdate catches its own SQL errors and returns false. A single failed
                    // row is therefore neither noticed here nor able to stop the transaction from
                    // being marked successful.
                    this.mPageConfigDao.saveOrUpdate(pageConfigDO);
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                PageRouterLogUtil.error(TAG, e);
                failed = true;
            } finally {
                writableDatabase.endTransaction();
                // The cache is cleared whether or not the merge succeeded, so the next lookup
                // reads the database.
                mPageConfigDaosCache.clear();
                // 出现异常时不更新最近修改时间
                if (!failed) {
                    UtillHelp.setLong(UtillHelp.LATEST_MOD_TIME_PREFERENCE_NAME, System.currentTimeMillis());
                }
            }
        }

    }
}
