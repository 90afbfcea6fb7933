/*
 * Stores per-user fortune home data. The server response is written to encrypted storage under a
 * key built from the user id, and its asset sub-result is pushed into AssetUnityCacheService. An
 * asset ordering tag is kept both in memory and in SharedPreferences. Each per-user read and write
 * takes the user id from UserInfoCacher at call time. The first time a user's encrypted response
 * is read back, its assets are also pushed to the asset service once; this is remembered in
 * cachedKeys and in a preferences flag, so it holds across restarts.
 */
package com.alipay.android.widget.fh.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.android.fortune.service.asset.AssetUnityCacheService;
import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.SecurityStorageUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.PBResultPB;
import com.alipay.finaggexpbff.alert.PbResultAssetPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FortuneCacheService {

    /** 单例 */
    private static FortuneCacheService instance;

    /** 资产繁值顺序*/
    private String assetTag;

    /** 已经加载过的key */
    private List<String> cachedKeys = new ArrayList<String>();

    /** 缓存资产繁值顺序 */
    private Map<String, String> assetTags = new HashMap<String, String>();

    /** 首页缓存服务*/
    private SharedPreferences preferences;

    /** 资产cache服务 */
    private AssetUnityCacheService assetService;

    private FortuneCacheService() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        // The one private preferences file holds both the once-per-user flag and the saved asset
        // tags.
        preferences = context.getSharedPreferences("fortunehome_preference", Context.MODE_PRIVATE);
    }

    public static synchronized FortuneCacheService getInstance() {
        if (instance == null) {
            instance = new FortuneCacheService();
        }

        return instance;
    }

    /**
     * 只缓存一次
     * @param userId
     * @param homeResult
     */
    private void cacheOnce(String userId, ResponseStorage homeResult) {
        // The user is marked as done after cacheAssets even when cacheAssets returned early
        // without storing anything.
        if (needsCache(userId)) {
            cacheAssets(homeResult);
            cachedKeys.add(userId);
            preferences.edit().putBoolean("has_get_cache_key" + userId, true).apply();
        }
    }

    /**
     * 保存资产数据
     * @param homeResult
     */
    private void cacheAssets(ResponseStorage homeResult) {
        // The service comes from the lazy getter; no asset service, or a response without card
        // models, ends the method after logging.
        AssetUnityCacheService assetService = getAssetService();
        if (assetService == null || homeResult.responsePB == null
            || homeResult.responsePB.result == null || homeResult.responsePB.result.cardModel == null) {
            FortuneDebugLogger.logUtilsError("FortuneCacheService", "AssetUnityCacheService init error");
            return;
        }

        PBResultPB pbResult = null;
        // Only the first card of type ALIPAY_WEALTH_TAB_ASSET_V2 is examined. Within it, the first
        // sub-model keyed "asset" supplies the result, and a matching card with no sub-models ends
        // the method.
        for (CardModelEntryPB entryPB : homeResult.responsePB.result.cardModel) {
            if (entryPB == null || !TextUtils.equals(entryPB.cardTypeId, "ALIPAY_WEALTH_TAB_ASSET_V2")) {
                continue;
            }

            if (entryPB.dataModel == null || ToolsUtils.isEmpty(entryPB.dataModel.subModels)) {
                return;
            }

            for (DataModelEntryPB modelEntry : entryPB.dataModel.subModels) {
                if (modelEntry == null || !TextUtils.equals(modelEntry.key, "asset")) {
                    continue;
                }

                pbResult = modelEntry.pbResult;
                break;
            }

            break;
        }

        if (pbResult == null || pbResult.asset == null) {
            return;
        }

        PbResultAssetPB tmpAsset = pbResult.asset;
        // The user id is read again here rather than taken from the caller, so the assets are
        // stored under the current user.
        String userId = UserInfoCacher.getInstance().getUserId();
        assetService.setOriginAssets(userId, tmpAsset.originVersion, tmpAsset.origin);
    }

    /**
     * 这里是否需要缓存
     * @param userId
     * @return
     */
    private boolean needsCache(String userId) {
        // The in-memory list is checked first, then the persisted flag. Finding the flag copies
        // the user into memory so later calls skip the preferences lookup. Returns true only for a
        // user found in neither.
        if (!cachedKeys.contains(userId)) {
            if (preferences.contains("has_get_cache_key" + userId)) {
                cachedKeys.add(userId);// 因为记录了key，相当于已经加载过缓存了
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * 资产繁值顺序缓存
     * @param assetTag
     */
    public void saveAssetTag(String assetTag) {
        String userId = UserInfoCacher.getInstance().getUserId(); // 资产繁值按userId缓存
        // The latest tag saved per user replaces the earlier one, and an empty userId is never saved.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Memory and preferences are updated together, so getSavedAssetTag returns the new tag
        // without reading preferences.
        assetTags.put(userId, assetTag);
        preferences.edit().putString("FortuneAssetTag"+userId, assetTag).apply();
    }

    /**
     * 是否隐藏资产
     * @param isAssetHidden
     */
    public void setAssetHidden(boolean isAssetHidden) {
        AssetUnityCacheService assetService = getAssetService();
        if (assetService != null) {
            String userId = UserInfoCacher.getInstance().getUserId(); // 隐藏控制按userId缓存
            assetService.setAssetHidden(userId, isAssetHidden);
        }
    }

    /**
     * 缓存加密数据，并保存资产数据
     * @param homeResult
     * @return
     */
    public boolean cacheFortune(ResponseStorage homeResult) {
        // A null response or a missing user id returns false without writing anything.
        if (homeResult == null) {
            return false;
        }

        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            FortuneDebugLogger.debug("FortuneCacheService", "cacheFortune userId is null");
            return false;
        }

        boolean isSucc = true;
        try { // 设置加密缓存
            // The encrypted write comes before cacheAssets, so an exception from the asset step
            // returns false even though the response itself was stored.
            SecurityStorageUtils.getInstance().setObject(userId, "_FortuneHomeWidgetData" + userId, homeResult);
            cacheAssets(homeResult);

            FortuneDebugLogger.debug("FortuneCacheService", "设置缓存，homeResult=" + homeResult);
        } catch (Exception e) {
            FortuneDebugLogger.error("FortuneCacheService", e);
            isSucc = false;
        }

        return isSucc;
    }

    /**
     * 获取加密的卡片缓存
     * @return
     */
    public ResponseStorage getFortune() {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            FortuneDebugLogger.debug("FortuneCacheService", "getFortune userId is null");
            return null;
        }

        try {
            // Reads with the same key that cacheFortune writes. A null result is logged remotely,
            // and any exception gives null.
            ResponseStorage homeResult = SecurityStorageUtils.getInstance().getObject(userId, "_FortuneHomeWidgetData" + userId,
                new TypeReference<ResponseStorage>() {
                }, true);

            if (homeResult != null) {
                cacheOnce(userId, homeResult);// 只缓存一次
            } else {
                FortuneLogRemote.logRpcResult("getSecurityCacheNull");
            }

            FortuneDebugLogger.debug("FortuneCacheService", "获取缓存，userId = " + userId + ", homeResult=" + homeResult);
            return homeResult;
        } catch (Exception e) {
            FortuneDebugLogger.error("FortuneCacheService", e);
            return null;
        }
    }

    /**
     * 设置资产繁值顺序
     * @param assetTag
     */
    public void setAssetTag(String assetTag) {
        // Held only in memory and separate from the per-user tags of saveAssetTag; getAssetTag
        // returns this value.
        this.assetTag = assetTag;
    }

    /**
     * 是否隐藏资产
     * @return
     */
    public boolean isAssetHidden() {
        AssetUnityCacheService assetService = getAssetService();
        if (assetService == null) {
            // Without the asset service, assets are reported as not hidden.
            return false;
        }

        String userId = UserInfoCacher.getInstance().getUserId(); // 隐藏控制按userId缓存
        return assetService.isAssetHidden(userId);
    }

    /**
     * 获取缓存资产繁值顺序
     * @return
     */
    public String getSavedAssetTag() {
        String userId = UserInfoCacher.getInstance().getUserId(); // 资产繁值按userId缓存
        if (TextUtils.isEmpty(userId)) {
            return "";
        }

        // An empty stored value is not put into the map, so each call reads preferences again
        // until a tag is saved. For example, the first call for a user with a stored tag copies it
        // into assetTags, and later calls are answered from the map.
        if (!assetTags.containsKey(userId)) {
            String tmpString = preferences.getString("FortuneAssetTag" + userId, "");
            if (TextUtils.isEmpty(tmpString)) {
                return "";
            }

            assetTags.put(userId, tmpString);
        }

        return assetTags.get(userId);
    }

    /**
     * 获得资产CACHE对象
     * @return
     */
    public AssetUnityCacheService getAssetService() {
        // While the lookup returns null it is repeated on every call.
        if (assetService == null) {
            assetService = (AssetUnityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AssetUnityCacheService.class.getName());
        }

        return assetService;
    }

    /**
     * 获取资产繁值顺序
     * @return
     */
    public String getAssetTag() {
        return assetTag;
    }
}
