/*
 * Stores per-user values as JSON in a private preferences file and reads them back. When
 * preferences hold nothing usable, reads fall back to the framework's secure cache service. A
 * lazily created singleton shares one cache service and one preferences file. Writes go only to
 * preferences, while remove clears a key from both stores.
 */
package com.alipay.android.fortune.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

/**
 * 安全的本地存储
 *
 */
public class SecurityStorageUtils {


    private SecurityCacheService cacheService;
    private static SharedPreferences preferences;
    private static SecurityStorageUtils instance;

    private SecurityStorageUtils()
    {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        cacheService = (SecurityCacheService)microApplicationContext.findServiceByInterface(SecurityCacheService.class.getName());
        preferences = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("fortune_sdk_cache", Context.MODE_PRIVATE);
    }

    private static String makeKey(String owner,String key) {
        // For example, owner u1 and key k give u1_fortunesdk_k; remove depends on this suffix
        // form.
        return owner + "_fortunesdk_" + key;
    }


    public static synchronized SecurityStorageUtils getInstance() {
        if (instance==null) {
            instance = new SecurityStorageUtils();
        }
        return instance;
    }
    public <T> T get(String userId,String key, TypeReference<T> typeRef)
    {
        try
        {
            String prefValue = preferences.getString(makeKey(userId, key), null);
            // An empty or missing value skips parsing and goes to the cache service; a parse
            // failure is logged and also falls through.
            if (!TextUtils.isEmpty(prefValue))
            {
                return JSON.parseObject(prefValue,typeRef);
            }

        } catch ( Exception e ) {
            ServiceLogger.error("StorageHelper", "sharedPreferences error during get key:"+key+" , error:"+e);
        }

        T result = null;
        try {
            SecurityCacheService.GetParams<T> params = new SecurityCacheService.GetParams<T>();
            params.key = key;
            params.owner = userId;
            params.typeRef = typeRef;
            SecurityCacheService.Config cfg = new SecurityCacheService.Config();
            // The first lookup asks the cache service for internal storage; if that returns null,
            // a second lookup uses the plain owner-and-key form.
            cfg.useInternalStorage = true;
            result =cacheService.get(params, cfg);
            if (result != null) {
                return result;
            }
            else {
                result = cacheService.get(userId, key, typeRef);
            }
        } catch(Exception e) {
            ServiceLogger.error("SecurityStorageUtils", "error during get key:"+key+" , error:"+e);
        }
        // Null when neither store has the value or a cache lookup threw.
        return result;

    }

    public SecurityCacheService getSecurityCacheService()
    {
        return cacheService;
    }

    public void remove(String key)
    {
        cacheService.remove(key);
        SharedPreferences.Editor editor = preferences.edit();
        // Matching by suffix removes the key for every owner, not just one user.
        for (String prefKey : preferences.getAll().keySet()) {
            if (prefKey.endsWith("_fortunesdk_" + key)) {
                editor.remove(prefKey);
            }
        }
        editor.apply();
    }

    public void set(String userId,String key,Object value)
    {
        // A null value is ignored, so any stored value stays; serialization or write failures are
        // logged and swallowed.
        if (value!=null) {
            try {
                preferences.edit().putString(makeKey(userId,key),JSON.toJSONString(value)).apply();
            } catch ( Exception e ) {
                ServiceLogger.error("SecurityStorageUtils", "error during set key:"+key+" , error:"+e);
            }
        }
    }
}
