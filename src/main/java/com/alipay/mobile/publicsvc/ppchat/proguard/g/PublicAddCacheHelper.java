/*
 * Reads one object back from SecurityDiskCacheService under a fixed owner space and converts the
 * stored JSON bytes into the class the caller asks for.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.g;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;

import java.nio.charset.Charset;

public final class PublicAddCacheHelper {
    private static final String CACHE_SPACE = "publicAddCacheOwner";

    /**
     * Opens the service on each call and closes it in finally; yields null when the key is absent
     * or when reading or JSON parsing throws, and logs the error in that case.
     */
    public static <T> T getCachedObject(String str, Class<T> cls) {
        SecurityDiskCacheService securityDiskCacheService = (SecurityDiskCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityDiskCacheService.class.getName());
        securityDiskCacheService.open();
        try {
            // get() does not declare CacheException; this keeps its handler valid
            if (false) {
                throw (CacheException) null;
            }
            byte[] bArr = securityDiskCacheService.get(CACHE_SPACE, str);
            if (bArr == null) {
                return null;
            }
            // The bytes are decoded with the platform default charset before fastjson maps them
            // onto cls.
            return JSON.parseObject(new String(bArr, Charset.defaultCharset()), cls);
        } catch (CacheException e) {
            LoggerFactory.getTraceLogger().error("PublicAddCacheHelper", "get disk cache data error", e);
        } catch (Exception e2) {
            LoggerFactory.getTraceLogger().error("PublicAddCacheHelper", "get disk cache data error", e2);
        } finally {
            securityDiskCacheService.close();
        }
        return null;
    }
}
