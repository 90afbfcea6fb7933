/*
 * Stores objects as JSON strings in a private SharedPreferences file, encrypted unless
 * AssetCacheHelper reports encryption closed. putObject serialises, encrypts and writes under a
 * composed key. getObject reads that key back, then decrypts and parses it. Only when that gives
 * nothing or throws does it ask the SecurityCacheService. The static prefs field is set only by
 * the private constructor, so getInstance() must run before any static method uses it.
 */
package com.alipay.android.widgets.asset.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

public class SecurityStorageUtils {

    private static SecurityStorageUtils instance;
    /**
     * Looked up once, when the singleton is built; only getObject's fallback uses it.
     */
    private SecurityCacheService cacheService = ((SecurityCacheService) AlipayApplication
                                                  .getInstance().getMicroApplicationContext()
                                                  .findServiceByInterface(
                                                      SecurityCacheService.class.getName()));

    static SharedPreferences        prefs;

    private SecurityStorageUtils() {
        prefs = AlipayApplication.getInstance().getApplicationContext()
            .getSharedPreferences("wealthhome_preference", Context.MODE_PRIVATE);
    }

    public static synchronized SecurityStorageUtils getInstance() {
        if (instance == null) {
            instance = new SecurityStorageUtils();
        }
        return instance;
    }
    
    /**
     * On an encryption error the plaintext is returned, so the value is still saved, just
     * unencrypted.
     */
    private static String encryptValue(String value) {
        if(!AssetCacheHelper.getInstance().isEncryptClosed()){
            try {
                value = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(),value);
            } catch (Exception e) {
                AssetLogger.reportMonitor("BIZ_WEALTHHOME", "SecurityStorageEncryptError");
                AssetLogger.logError("AssetStorageHelper", e);
            } 
        }
        return value;
    }

    public static void saveString(String key, String value) {
        // Writes the value as given, with no encryption or key prefix; getString reads it back the
        // same way.
        prefs.edit().putString(key, value).apply();
    }
    
    public static void putObject(String key, String cacheKey, Object value) {
        // A null value writes nothing, so any existing entry under that key stays.
        if (value != null)
            try {
                prefs.edit().putString(buildKey(key, cacheKey),
                    encryptValue(JSON.toJSONString(value))).apply();
            } catch (Exception e) {
                AssetLogger.logErrorMessage("AssetStorageHelper", "error during set key:"
                                                                    + cacheKey + " , error:" + e);
            }
    }
    
    /**
     * On failure the stored text comes back unchanged; if it was still encrypted, parsing in
     * getObject throws and the cache fallback runs.
     */
    private static String decryptValue(String value) {
        if(!AssetCacheHelper.getInstance().isEncryptClosed()) {
            try {
                value = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), value);
            } catch (Exception e) {
                AssetLogger.reportMonitor("BIZ_WEALTHHOME", "SecurityStorageDecryptError");
                AssetLogger.logError("AssetStorageHelper", e);
            } 
        }
        return value;
    }
    
    public static String getString(String cacheKey,String defValue) {
        return prefs.getString(cacheKey, defValue);
    }
    
    private static String buildKey(String key, String cacheKey) {
        // Key "asset" and cacheKey "u1" give "asset_MyTab_u1".
        return key + "_MyTab_" + cacheKey;
    }

    public final <T> T getObject(String key, String cacheKey, TypeReference<T> clazz) {
        T object = null;
        try {
            String value = decryptValue(prefs.getString(buildKey(key, cacheKey), null));
            if (!TextUtils.isEmpty(value)) {
                object = JSON.parseObject(value, clazz);
                return object;
            }
        } catch (Exception e) {
            AssetLogger.logErrorMessage("AssetStorageHelper", "sharedPreferences error during get key:"
                                                                    + cacheKey + " , error:" + e);
        }

        try {
            // The fallback uses key as owner and cacheKey followed by key as entry name, e.g.
            // "u1asset"; if this throws too, null is returned.
            object = cacheService.get(key, cacheKey + key, clazz);
        } catch (Exception e) {
            AssetLogger.logErrorMessage("AssetStorageHelper", "error during get key:" + cacheKey
                                                                + " , error:" + e);
        }
        return object;
    }
}
