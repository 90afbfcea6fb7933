/*
 * Stores and loads login-authorization results as JSON bytes in a secure disk cache under a fixed
 * owner name. putAuthResult picks the entry's key from the result itself and writes it, while
 * getAuthResult reads the bytes for a caller-given key and parses them back. Each method looks up
 * the cache service, opens it before use and closes it in a finally block. Both convert text with
 * the platform default charset.
 */
package com.alipay.mobile.nebulabiz.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobilesecurity.core.model.h5app.H5AppAuthWithLoginRes;

import java.nio.charset.Charset;

public class H5CacheHelper {
    public static final String OWNER = "H5Container";
    public static final String GROUP = "H5WalletUrlVerify";
    private static final String TAG = "H5CacheHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static H5AppAuthWithLoginRes getAuthResult(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "getAuthResult(java.lang.String)", new Class[]{String.class}, H5AppAuthWithLoginRes.class);
        // When the proxy reports the call as supported, its result is returned as is and none of
        // the cache logic below runs.
        if (proxyResult.isSupported) {
            return (H5AppAuthWithLoginRes) proxyResult.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SecurityDiskCacheService cacheService = (SecurityDiskCacheService) NebulaBiz.findServiceByInterface(SecurityDiskCacheService.class.getName());
        // Stays null unless parsing succeeds, so any exception inside the try yields a null return
        // after logging.
        Object[] result = new Object[] { null };
        try {
            cacheService.open();
            byte[] temp = cacheService.get(OWNER, key);
            if (temp == null) {
                // A missing entry returns null; the finally block still closes the service.
                return null;
            }
            TypeReference<H5AppAuthWithLoginRes> tf = new TypeReference<H5AppAuthWithLoginRes>() {};
            result[0] = JSON.parseObject(new String(temp, Charset.defaultCharset()), tf);
        } catch (Exception e) {
            H5Log.e(TAG, "get data from disk cache exception", e);
        } finally {
            cacheService.close();
        }
        return (H5AppAuthWithLoginRes) result[0];
    }

    public static boolean putAuthResult(H5AppAuthWithLoginRes authRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{authRes}, null, changeQuickRedirect, true, "putAuthResult(com.alipay.mobilesecurity.core.model.h5app.H5AppAuthWithLoginRes)", new Class[]{H5AppAuthWithLoginRes.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (authRes == null) {
            return false;
        } else {
            String key = "";
            if (!TextUtils.isEmpty(authRes.publicId)) {
                key = authRes.publicId;
            } else if (!authRes.access || TextUtils.isEmpty(authRes.targetUrl)) {
                return false;
            } else {
                key = authRes.targetUrl;
            }
            SecurityDiskCacheService cacheService = (SecurityDiskCacheService) NebulaBiz.findServiceByInterface(SecurityDiskCacheService.class.getName());
            cacheService.open();
            try {
                // Any exception from put is logged and turned into false, and close still runs.
                cacheService.put(OWNER, GROUP, key, JSON.toJSONString(authRes).getBytes(Charset.defaultCharset()), System.currentTimeMillis(), Integer.MAX_VALUE, "text/json");
                return true;
            } catch (Exception e) {
                H5Log.e(TAG, "put data to disk cache exception", e);
                return false;
            } finally {
                cacheService.close();
            }
        }
    }
}
