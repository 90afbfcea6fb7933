/*
 * Serves favorite and pinned-to-top queries and changes for mini apps through one shared instance.
 * When AppConfig turns rpc on, each call goes to the DAO's rpc methods; otherwise calls are
 * answered from an in-memory list loaded from the local database. In that cache mode, a write
 * changes the list under the instance lock and returns true at once. The database write then runs
 * on the "IO" executor, and a successful write reloads the list through needUpdateSQLiteDatabase
 * and may send a FavoriteBroadcast. A login or logout local broadcast unregisters the receiver and
 * clears the instance, so the next getInstance builds a fresh one.
 */
package com.alipay.mobile.tinyappservice.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.minicenter.common.service.rpc.MiniAppInfoPB;
import com.alipay.minicenter.common.service.rpc.api.MiniAppKeepRpcService;
import com.alipay.minicenter.common.service.rpc.request.MiniAppInfoBatchQueryRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppInfoBatchQueryResultPB;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteBean;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteDao;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteInfo;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteShowDao;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *小程序关注服务类
 */
public class TinyAppFavoriteService {
    /**
     * The one shared instance, built lazily by getInstance and set back to null by logAction.
     */
    private static TinyAppFavoriteService instance;

    /**
     * Oldest update time the DAO reports for the current user, re-read on every
     * needUpdateSQLiteDatabase call.
     */
    private long lastUpdateTime = 0L;
    /**
     * Result of the last refresh attempt; false after a failed refresh or while offline, which
     * makes the next online call refresh whatever the cache age.
     */
    private boolean needUpdate = true;

    /**
     * In-memory favorites used only when useRpc is false; null until first loaded, and
     * getAllFavoriteTinyApp returns this same list object to callers.
     */
    List<TinyAppFavoriteBean> favoriteList;

    public int mode = 1;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Picks the rpc or cache path in every query and write; copied once from AppConfig in init, so
     * later config changes do not reach this instance.
     */
    public boolean useRpc = true;
    private BroadcastReceiver loginReceiver;
    public TinyAppFavoriteDao favoriteDao;
    public TinyAppFavoriteShowDao dbHelper;
    public int topLimit;
    /** The most favorites the local cache takes (the tree gives no figure of its own). */
    private static final int MAX_FAVORITE_SIZE = 200;

    private TinyAppFavoriteService() {
        // Login and logout are handled alike; catching Throwable keeps a failure inside logAction
        // from escaping the receiver.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (TextUtils.equals("com.alipay.security.logout", action)) {
                        H5Log.d("TinyAppFavoriteService", "logout receiver");
                        logAction();
                    } else if (TextUtils.equals("com.alipay.security.login", action)) {
                        H5Log.d("TinyAppFavoriteService", "login receiver");
                        logAction();
                    }
                } catch (Throwable e) {
                    H5Log.e("TinyAppFavoriteService", e);
                }
            }
        };

        // Runs after the receiver is built because init registers it.
        init();
    }

    private void init() {
        favoriteDao = new TinyAppFavoriteDao(H5Utils.getContext());
        dbHelper = new TinyAppFavoriteShowDao(H5Utils.getContext());
        useRpc = AppConfig.getInstance().useRpc;
        topLimit = AppConfig.getInstance().topLimit;

        // Cache mode loads the list during construction by forcing a refresh; with no user id or
        // no network the list stays null until a later read.
        if (!useRpc) {
            needUpdateSQLiteDatabase(true);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.security.logout");
        intentFilter.addAction("com.alipay.security.login");
        localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * The method holds the class lock, so the null check and the creation cannot interleave
     * between threads.
     */
    public synchronized static TinyAppFavoriteService getInstance() {
        if (instance == null) {
            synchronized (TinyAppFavoriteService.class) {
                instance = new TinyAppFavoriteService();
            }
        }
        return instance;
    }

    /**
     *获取AppId对应的name以及logo
     */
    private List<Map<String, String>> getAppBaseInfo(JSONArray appIds) {
        if (appIds == null) {
            return null;
        }
        List<String> rpcList = new ArrayList<String>();
        List<Map<String, String>> appInfoList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < appIds.size(); i++) {
            String appId = (String) appIds.get(i);
            String name = TinyappUtils.getAppName(appId, null);
            String logo = TinyappUtils.getAppIcon(appId, null);
            if (name == null || logo == null) {
                rpcList.add(appId);
                // The null placeholder keeps the slot so a server result can be put back in the
                // same position.
                appInfoList.add(null);
            } else {
                Map<String, String> appInfo = new HashMap<String, String>();
                appInfo.put("appId", appId);
                appInfo.put("name", name);
                appInfo.put("iconUrl", logo);
                appInfoList.add(appInfo);
            }
        }

        if (rpcList.size() == 0) {
            return appInfoList;
        }
        // Example: for [a, b, c] with only b unknown, rpcList is [b], appInfoList is [mapA, null,
        // mapC], and the first server result fills slot 1.
        List<MiniAppInfoPB> resultList = getAppInfosFromServer(rpcList);
        if (resultList == null || resultList.size() == 0) {
            return null;
        }
        // Server results are matched to the null slots by position, not by appId; if there are
        // fewer results than gaps, the remaining slots stay null and addTinyAppFavorite then
        // fails.
        int index = 0;
        for (int i = 0; i < appInfoList.size(); i++) {
            if (appInfoList.get(i) != null) {
                continue;
            }
            Map<String, String> appInfo = new HashMap<String, String>();
            if (resultList.size() > index) {
                if (resultList.get(index) == null) {
                    return null;
                }
                appInfo.put("appId", resultList.get(index).appId);
                appInfo.put("name", resultList.get(index).name);
                appInfo.put("iconUrl", resultList.get(index).iconUrl);
                appInfoList.set(i, appInfo);
                index++;
            }
        }
        return appInfoList;
    }

    /**
     * 从服务端进行批量查询
     */
    private List<MiniAppInfoPB> getAppInfosFromServer(List<String> appIds) {
        // Returns the server's list only when the result reports success; a null result, an
        // unsuccessful one or any exception all give null.
        MiniAppKeepRpcService miniAppKeepRpcService = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(MiniAppKeepRpcService.class);
        MiniAppInfoBatchQueryRequestPB batchQueryRequestPB = new MiniAppInfoBatchQueryRequestPB();
        batchQueryRequestPB.appIds = appIds;
        try {
            MiniAppInfoBatchQueryResultPB resultPB = miniAppKeepRpcService.batchQueryMiniAppInfo(batchQueryRequestPB);
            if (resultPB == null) {
                H5Log.d("TinyAppFavoriteService", "request app info failed~");
                return null;
            } else if (resultPB.success) {
                return resultPB.miniAppInfoList;
            }
        } catch (Exception e) {
            H5Log.d("TinyAppFavoriteService", "add favorite top rpc failed" + e);
            return null;
        }
        return null;
    }


    /**
     * Reloads favoriteList from the database after asking the DAO to update every favorite of the
     * user. It does nothing without a user id. Offline, it only marks needUpdate false. Example:
     * with a 600 s interval and a last update 700 s ago, it refreshes; at 500 s it refreshes only
     * if forced or if the previous attempt failed.
     */
    private synchronized void needUpdateSQLiteDatabase(boolean force) {
        String userId = BackgroundTaskRunner.getUserId();
        if (userId == null) {
            H5Log.d("TinyAppFavoriteService", "update sqlite database cause by the userId is null");
            return;
        }
        long curTime = System.currentTimeMillis();
        lastUpdateTime = favoriteDao.getLastMinimumUpdateTime(userId);

        long duration = AppConfig.getInstance().updateIntervalSeconds * 1000L;
        if (!hasNetWork()) {
            needUpdate = false;
        } else if ((curTime - lastUpdateTime) > duration && lastUpdateTime != 0 || !needUpdate || force) {
            // The list is reloaded even when the DAO update fails; needUpdate then stays false, so
            // the next call retries.
            if (favoriteDao.updateAllFavoriteInfoWithUserId(userId)) {
                needUpdate = true;
            } else {
                needUpdate = false;
            }
            favoriteList = favoriteDao.getAllFavoriteApp(userId);
        }

    }


    /**
     * Compares the DAO's oldest update time with cacheExpireSeconds; a stored time of 0 counts as
     * expired for any window shorter than the current epoch time.
     */
    private boolean isExceedCacheTime(String userId) {
        long curTime = System.currentTimeMillis();
        long cacheDuration = AppConfig.getInstance().cacheExpireSeconds * 1000L;
        long lastCacheTime = favoriteDao.getLastMinimumUpdateTime(userId);
        return (curTime - lastCacheTime) > cacheDuration;
    }

    public synchronized static boolean hasInstance() {
        return instance != null;
    }

    private static boolean isValidArgs(String userId, JSONArray appIds) {
        return !(userId == null || appIds == null);
    }

    private boolean hasNetWork() {
        // A null type, "UNKNOWN" or "NotReachable" all count as offline.
        String type = H5Utils.getNetworkType(H5Utils.getContext());
        return !(type == null || type.equals("UNKNOWN") || type.equals("NotReachable"));
    }

    /**
     * In rpc mode, builds beans from the DAO's rpc list walked backwards, so its last entry comes
     * first. In cache mode, returns the shared list, loading it from the database when null, and 1
     * s later forces a refresh if the cache has expired.
     */
    public final synchronized List<TinyAppFavoriteBean> getAllFavoriteTinyApp(final String userId) {
        List<TinyAppFavoriteBean> beanList = null;
        if (useRpc) {
            List<TinyAppFavoriteInfo> favoriteList = favoriteDao.getAllFavoriteTinyAppsRpc();
            if (favoriteList == null) {
                return null;
            }
            beanList = new ArrayList<TinyAppFavoriteBean>();
            for (int i = favoriteList.size() - 1; i >= 0; i--) {
                TinyAppFavoriteBean bean = new TinyAppFavoriteBean(favoriteList.get(i), userId);
                beanList.add(bean);
            }
        } else {
            H5Log.d("TinyAppFavoriteService", "getAllFavoriteTinyApp use cache");
            // Offline with nothing cached, it returns null instead of reading the database.
            if (!hasNetWork() && favoriteList == null) {
                return null;
            }
            if (favoriteList == null) {
                favoriteList = favoriteDao.getAllFavoriteApp(userId);
            }
            beanList = favoriteList;
            // The delayed check runs outside this call's lock; needUpdateSQLiteDatabase takes the
            // instance lock itself.
            H5Utils.getScheduledExecutor().schedule(new Runnable() {

                @Override
                public final void run() {
                    if (isExceedCacheTime(userId)) {
                        needUpdateSQLiteDatabase(true);
                    }
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }

        return beanList;
    }

    /**
     * Synchronized, like the other accessors. It returns true if any one of appIds is cached
     * for this user. RPC mode always answers false.
     */
    public final synchronized boolean hasKeepFavorite(String userId, JSONArray appIds) {
        // Unlike the write methods there is no isValidArgs check: with a non-empty cache, a null
        // appIds would fail at size().
        boolean hasKeepFavorite = false;
        if (useRpc) {
            hasKeepFavorite = false;
        } else if (favoriteList == null || favoriteList.size() == 0) {
            hasKeepFavorite = false;
        } else {
            for (int i = 0; i < appIds.size(); i++) {
                for (int j = 0; j < favoriteList.size(); j++) {
                    TinyAppFavoriteBean bean = favoriteList.get(j);
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.equals(userId, bean.getUser_id()) && TextUtils.equals((String) appIds.get(i), bean.getApp_id())) {
                        hasKeepFavorite = true;
                        break;
                    }
                }
            }
        }
        return hasKeepFavorite;
    }

    /**
     * In rpc mode the DAO's answer is returned. In cache mode every appId must resolve to a name
     * and icon, which may block on a batch rpc; one miss makes the call fail before anything
     * changes. The new beans are appended to the cache and true is returned before the database
     * write, whose failure is only logged.
     */
    public final synchronized boolean addTinyAppFavorite(final String userId, final JSONArray appIds, final String from, final String bizType) {
        if (!isValidArgs(userId, appIds)) {
            return false;
        }
        boolean success;
        if (useRpc) {
            success = favoriteDao.addFavoriteRpc(appIds, userId, from, bizType);
        } else {
            //依赖远程服务
            final List<TinyAppFavoriteBean> favoriteBeans = new ArrayList<TinyAppFavoriteBean>();
            final List<Map<String, String>> appInfoMap = getAppBaseInfo(appIds);
            if (appInfoMap == null) {
                return false;
            }
            for (int i = 0; i < appInfoMap.size(); i++) {
                if (appInfoMap.get(i) == null) {
                    return false;
                }
                String name = appInfoMap.get(i).get("name");
                String appId = appInfoMap.get(i).get("appId");
                String logo = appInfoMap.get(i).get("iconUrl");
                TinyAppFavoriteBean element = new TinyAppFavoriteBean(name, logo, userId, appId, from, bizType);
                favoriteBeans.add(element);
            }
            // A null cache stays null here; the next read loads the database rows, including these
            // once they are written.
            if (favoriteList != null) {
                favoriteList.addAll(favoriteBeans);
            }

            success = true;
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    boolean dbSuccess = favoriteDao.addFavorite(userId, appIds, from, bizType, favoriteBeans);
                    if (dbSuccess) {
                        // A successful write reloads the list; without force it reloads only when
                        // the age test passes or the last refresh failed.
                        needUpdateSQLiteDatabase(false);
                        FavoriteBroadcast.broadCastAddToFavorite(null, true, appIds, from);
                    } else {
                        H5Log.e("TinyAppFavoriteService", "add favorite database add failed");
                    }
                }
            });
        }
        return success;
    }


    /**
     * Whether adding appIds would take the user's favorites over the limit. With the rpc the
     * server keeps the limit (its add fails); the local cache counts its stored favorites.
     */
    public final boolean isAddExceedMaxFavoriteSize(String userId, JSONArray appIds) {
        // In rpc mode, or with a null user or appIds, the answer is always false, so callers go
        // ahead with the add.
        if (useRpc || !isValidArgs(userId, appIds)) {
            return false;
        }
        return favoriteDao.isExceedMaxFavoriteSize(userId, appIds, MAX_FAVORITE_SIZE);
    }

    /** The stored favorite row of the app for the user, or null. */
    public final TinyAppFavoriteBean getFavoriteBeanByAppId(String userId, String appId) {
        return favoriteDao.getFavoriteAppById(userId, appId);
    }

    /**
     * Cache mode scans the in-memory list for a matching user and app, answering false when the
     * list is null without reading the database; rpc mode passes only the appId.
     */
    public final synchronized boolean isTinyAppFavorite(String userId, String appId) {
        boolean isFavorite = false;
        if (useRpc) {
            isFavorite = favoriteDao.queryIsFavoriteRpc(appId);
        } else {
            H5Log.d("TinyAppFavoriteService", "isTinyAppFavorite use cache");
            if (favoriteList != null) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    TinyAppFavoriteBean bean = favoriteList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.equals(userId, bean.getUser_id()) && TextUtils.equals(appId, bean.getApp_id())) {
                        isFavorite = true;
                        break;
                    }
                }
            }
        }
        return isFavorite;
    }

    /**
     * Follows the same pattern as addTinyAppFavorite: the cache changes first, true is returned,
     * and the database delete plus its broadcast run later on the IO executor.
     */
    public final synchronized boolean removeTinyAppFavorite(final String userId, final JSONArray appIds, final String from, final String bizType) {
        if (!isValidArgs(userId, appIds)) {
            return false;
        }
        boolean success;
        if (useRpc) {
            success = favoriteDao.removeFavoriteRpc(appIds, userId, from, bizType);
        } else {
            for (int i = 0; i < appIds.size(); i++) {
                String appId = (String) appIds.get(i);
                if (favoriteList == null) {
                    continue;
                }
                for (int j = 0; j < favoriteList.size(); j++) {
                    if (TextUtils.equals(userId, favoriteList.get(j).getUser_id()) && TextUtils.equals(appId, favoriteList.get(j).getApp_id())) {
                        // Removing shifts the later entries down, so the loop stops at the first
                        // match; only one cached entry per appId is removed.
                        favoriteList.remove(j);
                        break;
                    }
                }
            }

            success = true;
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    boolean dbSuccess = favoriteDao.removeFavorite(userId, appIds, from, bizType);
                    if (dbSuccess) {
                        needUpdateSQLiteDatabase(false);
                        FavoriteBroadcast.broadCastCancelFavorite(null, true, appIds, from);
                    } else {
                        H5Log.e("TinyAppFavoriteService", "remove favorite database cancel failed");
                    }
                }
            });
        }
        return success;
    }

    /**
     * In cache mode, reloads the list from the database for the current user, bypassing the age
     * and network checks in needUpdateSQLiteDatabase.
     */
    public final synchronized void changeFavoriteStatus() {
        if (useRpc) {
            //nothing to do
        } else {
            String userId = BackgroundTaskRunner.getUserId();
            if (userId != null) {
                favoriteList = favoriteDao.getAllFavoriteApp(userId);
            } else {
                H5Log.e("cannot get user info");
            }
        }
    }

    /**
     * Pins each matching cached app and moves it to the end of the list. Example: pinning a in [a,
     * b, c] gives [b, c, a] with a marked top. The database change runs later on the IO executor.
     */
    public final synchronized boolean addTinyAppTop(final String userId, final JSONArray appIds, final String from, final String bizType) {
        if (!isValidArgs(userId, appIds)) {
            return false;
        }
        boolean success = false;

        if (useRpc) {
            success = favoriteDao.addTinyAppTopRpc(appIds, userId, from, bizType);
        } else {
            H5Log.d("TinyAppFavoriteService", "addTinyAppTop use cache");
            for (int i = 0; i < appIds.size(); i++) {
                String appId = (String) appIds.get(i);
                if (favoriteList == null) {
                    continue;
                }
                for (int j = 0; j < favoriteList.size(); j++) {
                    if (TextUtils.equals(userId, favoriteList.get(j).getUser_id()) && TextUtils.equals(appId, favoriteList.get(j).getApp_id())) {
                        TinyAppFavoriteBean bean = favoriteList.get(j);
                        // Removing and then appending moves the bean to the end, so the list order
                        // follows the latest pin change.
                        favoriteList.remove(j);
                        bean.setIs_top(true);
                        favoriteList.add(bean);
                        break;
                    }
                }
            }
            success = true;
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    boolean dbSuccess = favoriteDao.addTop(userId, appIds, from, bizType);
                    if (dbSuccess) {
                        needUpdateSQLiteDatabase(false);
                        // The top change is broadcast only from a lite process, while favorite add
                        // and remove broadcast in every process.
                        if (LiteProcessApi.isLiteProcess()) {
                            FavoriteBroadcast.broadCaseAddToTop(null, true, appIds, from);
                        }
                    } else {
                        H5Log.e("TinyAppFavoriteService", "add top favorite database failed");
                    }
                }
            });
        }
        return success;
    }

    /**
     * Not synchronized: it unregisters the receiver and drops the shared instance. Holders of the
     * old object can still call it, but it no longer receives login events.
     */
    public final void logAction() {
        H5Log.d("TinyAppFavoriteService", "login or logout action");
        localBroadcastManager.unregisterReceiver(loginReceiver);
        instance = null;
    }

    /**
     * Mirrors addTinyAppTop with is_top set to false; the unpinned bean also moves to the end of
     * the cached list.
     */
    public final synchronized boolean removeTinyAppTop(final String userId, final JSONArray appIds, final String from, final String bizType) {
        if (!isValidArgs(userId, appIds)) {
            return false;
        }
        boolean success = false;

        if (useRpc) {
            success = favoriteDao.removeTinyAppTopRpc(appIds, userId, from, bizType);
        } else {
            for (int i = 0; i < appIds.size(); i++) {
                String appId = (String) appIds.get(i);
                if (favoriteList == null) {
                    continue;
                }
                for (int j = 0; j < favoriteList.size(); j++) {
                    if (TextUtils.equals(userId, favoriteList.get(j).getUser_id()) && TextUtils.equals(appId, favoriteList.get(j).getApp_id())) {
                        TinyAppFavoriteBean bean = favoriteList.get(j);
                        favoriteList.remove(j);
                        bean.setIs_top(false);
                        favoriteList.add(bean);
                        break;
                    }
                }
            }
            success = true;
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    // Database failure is only logged; the cached order and flag keep the change
                    // until the next reload from the database.
                    boolean dbSuccess = favoriteDao.removeTop(userId, appIds, from, bizType);
                    if (dbSuccess) {
                        needUpdateSQLiteDatabase(false);
                        if (LiteProcessApi.isLiteProcess()) {
                            FavoriteBroadcast.broadCaseCancelToTop(null, false, appIds, from);
                        }
                    } else {
                        H5Log.e("TinyAppFavoriteService", "remove top favorite database failed");
                    }
                }
            });
        }


        return success;

    }


}
