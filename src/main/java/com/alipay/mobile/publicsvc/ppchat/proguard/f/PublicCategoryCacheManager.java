/*
 * Reads a cached list of official-account categories from the app's disk cache and turns it back
 * into an OfficialTypeListResult. Each call looks up DiskCacheService from the stored context,
 * opens it, reads one entry and closes it, so no cache handle is held between calls.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.f;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.publicexprod.core.client.request.OfficialTypeListResult;

import java.nio.charset.Charset;

public final class PublicCategoryCacheManager {
    private static final String CACHE_FILE = "public_category_index";
    public final MicroApplicationContext context;

    public PublicCategoryCacheManager(MicroApplicationContext microApplicationContext) {
        this.context = microApplicationContext;
    }

    /**
     * Returns null both on a cache miss and on any read or parse failure, so callers cannot tell
     * the two apart.
     */
    public final OfficialTypeListResult loadCategoryList(String str) {
        DiskCacheService diskCacheService = (DiskCacheService) this.context.findServiceByInterface(DiskCacheService.class.getName());
        diskCacheService.open();
        try {
            // get() does not declare CacheException; this keeps its handler valid
            if (false) {
                throw (CacheException) null;
            }
            // The key is the fixed prefix plus str, so str "5" reads the prefix followed by 5 in
            // the public_category_index space.
            byte[] bArr = diskCacheService.get(CACHE_FILE, "query_queryVerifyPublicServiceCategoryRPCService" + str);
            if (bArr == null) {
                return null;
            }
            return JSON.parseObject(new String(bArr, Charset.defaultCharset()), new TypeReference<OfficialTypeListResult>() {
            });
        } catch (CacheException e) {
            LoggerFactory.getTraceLogger().error("PublicCategoryCacheManager", "get disk cache data error", e);
        } catch (Exception e2) {
            LoggerFactory.getTraceLogger().error("PublicCategoryCacheManager", "get disk cache data error", e2);
        } finally {
            // Runs on every path, including the early null return, so each open() is matched by
            // one close().
            diskCacheService.close();
        }
        return null;
    }
}
