/*
 * Cache-clean executor whose only working operation is cacheClean. It finds H5Service through the
 * launcher's micro-application context, asks its provider manager for an H5HttpCacheProvider and
 * returns whatever cleanHttpCache reports. Every size query and every other clean mode returns 0
 * without doing anything.
 */
package com.alipay.mobile.nebulabiz.cache;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.cleancache.CacheCleanerService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5HttpCacheProvider;
import com.alipay.mobile.nebula.util.H5Log;

public class H5CleanHttpCache implements CacheCleanerService.CacheCleanExecutor  {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "H5CleanHttpCache";

    @Override
    public long getCacheSize() {
        // Fixed at 0 and, unlike cacheClean, not routed through PatchProxy.
        return 0;
    }

    @Override
    public long cacheClean() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cacheClean()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            // When PatchProxy reports isSupported, its boxed result is unboxed and returned in
            // place of the lookup below.
            return ((Long) proxyResult.result).longValue();
        }
        H5HttpCacheProvider httpCacheProvider = null;
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            httpCacheProvider = (H5HttpCacheProvider)h5Service.getProviderManager().getProvider(H5HttpCacheProvider.class.getName());
        }
        // Reached when either H5Service or the provider is missing; both cases log the same error
        // and report 0.
        if (httpCacheProvider == null) {
            H5Log.e(TAG, "http clean cache not implement");
            return 0;
        }
        return httpCacheProvider.cleanHttpCache();
    }

    @Override
    public long periodicClean() {
        return 0;
    }

    @Override
    public long getDeepCleanSize() {
        return 0;
    }

    @Override
    public long getOtherUserCacheSize() {
        return 0;
    }

    @Override
    public long getOtherUserDeepCleanSize() {
        return 0;
    }

    @Override
    public long deepClean() {
        return 0;
    }
}
