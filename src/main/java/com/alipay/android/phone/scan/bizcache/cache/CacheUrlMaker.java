/*
 * Builds a platform scheme URL that opens the scanned code: the fixed H5_SCHEME_HEAD prefix, then
 * the code URL-encoded as UTF-8, then the item's destUrl appended without encoding.
 */
package com.alipay.android.phone.scan.bizcache.cache;

import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.net.URLEncoder;

public class CacheUrlMaker {
    public static final String H5_SCHEME_HEAD = "alipays://platformapi/startApp?appId=20000067&url=";
    public static final String TAG = "CacheUrlMaker";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String makeUrl(CacheItem cacheItem) {
        String url;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheItem}, null, changeQuickRedirect, true, "makeUrl(com.alipay.android.phone.scan.bizcache.db.CacheItem)", new Class[]{CacheItem.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String code = cacheItem.code;
        try {
            url = "alipays://platformapi/startApp?appId=20000067&url=" + URLEncoder.encode(code, "utf8") + cacheItem.destUrl;
        } catch (Exception e) {
            Logger.e(TAG, "url: " + code, e);
            url = null;
        }
        return url;
    }
}
