/*
 * Caches raw asset JSON per user and version through SecurityStorageUtils, and keeps a per-user
 * flag for hiding amounts. The hide flag lives in an in-memory map backed by a private preferences
 * file. Reads after the first come from memory, and writes update both. Storing assets also pulls
 * one boolean out of the JSON and writes it to the secure cache service under a hashed per-user
 * key.
 */
package com.alipay.android.fortune.service.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.fortune.service.SecurityStorageUtils;
import com.alipay.android.fortune.service.ServiceLogger;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.nebula.util.H5SecurityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存原始账户信息，不需要逻辑处理，直接返回JSON，隐藏显示金额的缓存
 */
public class AssetUnityCacheServiceImpl extends AssetUnityCacheService {
    private static final String TAG = AssetUnityCacheServiceImpl.class.getSimpleName();
    /**
     * Entries are loaded lazily, and once present they are never reread from preferences; only
     * setAssetHidden changes them.
     */
    private Map<String, Boolean> cache = new HashMap<>();
    private SharedPreferences preferences;

    public AssetUnityCacheServiceImpl() {
        preferences = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("fortunehome_preference", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle param) {

    }

    @Override
    protected void onDestroy(Bundle param) {

    }

    @Override
    public String getOriginAsset(String version) {
        String userId = UserInfoUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        String result = "";
        try {
            // The key repeats the user id: user u1 and version 3 give _Asset_Unity_Cacheu13,
            // stored as u1_fortunesdk__Asset_Unity_Cacheu13; the result is null if nothing is
            // stored.
            result = SecurityStorageUtils.getInstance().get(userId,"_Asset_Unity_Cache" + userId + version, new TypeReference<String>() {
            });
            ServiceLogger.debug(TAG,"获取缓存");
        } catch (Exception e) {
            ServiceLogger.error("BIZ_FORTUNECACHESERVICE",e);
        }
        return result;
    }

    @Override
    public boolean isAssetHidden(String uid) {
        // An empty uid means the current user.
        if(TextUtils.isEmpty(uid)) {
            uid = UserInfoUtil.getUserId();
        }
        if(cache.containsKey(uid)) {
            // A stored null counts as not hidden.
            return cache.get(uid) == null ? false : cache.get(uid);
        }
        else {
            // The first read for a uid loads from preferences, defaulting to false, and keeps the
            // value.
            cache.put(uid, preferences.getBoolean("_amount_hide_" + uid, false));
            return cache.get(uid);
        }
    }

    @Override
    public void setAssetHidden(String uid, boolean hide) {
        if(TextUtils.isEmpty(uid)) {
            uid = UserInfoUtil.getUserId();
        }
        cache.put(uid, hide);
        preferences.edit().putBoolean("_amount_hide_" + uid, hide).apply();
    }

    @Override
    public boolean setOriginAssets(String uid, String version, String origin) {
        // Empty origin, version or uid each return false before anything is written.
        if(TextUtils.isEmpty(origin) || TextUtils.isEmpty(version)) {
            ServiceLogger.debug(TAG,"origin is empty");
            return false;
        }
        if(TextUtils.isEmpty(uid)) {
            ServiceLogger.bizReport(TAG, "ASSET_CACHE_UID_EMPTY");
            return false;
        }
        try {
            SecurityStorageUtils.getInstance().set(uid,"_Asset_Unity_Cache" + uid + version,origin);
            try {//附加缓存保险信息
                JSONObject jsonObject = JSON.parseObject(origin);
                // Yields false when the tag is absent, and that false is still cached.
                boolean isInsured = jsonObject.getBooleanValue("ZHX_CUSTOMER_TAG");
                ServiceLogger.debug(TAG, "cacheInsurance, value = " + isInsured);
                SecurityCacheService securityCacheService = SecurityStorageUtils.getInstance().getSecurityCacheService();
                // The key is the MD5 of the uid written three times, for example of u1u1u1 for uid
                // u1.
                securityCacheService.set("UNIVERSAL-INSURANCE", "", "isInsured_" + H5SecurityUtil.getMD5(uid + uid + uid), isInsured,
                        System.currentTimeMillis(), Integer.MAX_VALUE,"text/plain");

            } catch (Exception e) {
                // Only reported; the asset is already stored, so the method still returns true.
                ServiceLogger.bizReport(TAG, "cacheInsurance : " + e);
            }


        } catch (Exception e) {
            // Only failures outside the insurance step land here and make the method return false.
            ServiceLogger.bizReport(TAG, "ASSET_CACHE_ERROR");
            return false;
        }
        return true;
    }
}
