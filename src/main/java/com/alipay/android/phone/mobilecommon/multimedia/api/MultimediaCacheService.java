package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheResult;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;
import java.util.Set;

/** The media cache: keeping data as files, what each business keeps, and cleaning. */
public abstract class MultimediaCacheService extends ExternalService {

    /** Hears the end of a query or cleaning run in the background. */
    public interface Callback {
        void onFinish(Object result);
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public abstract APCacheInfo saveIntoCache(APCacheSource source);

    public abstract Map<String, APCacheResult> queryCacheInfos(APCacheParams params, Callback callback);

    /** Deletes the files the params name; the bytes freed. */
    public abstract long deleteCache(APCacheParams params, Callback callback);

    /** Deletes every cached file but those whose paths are in the white list; the bytes freed. */
    public abstract long deleteCache(Set<String> whiteList, int cleanTypes, String bizId);

    /** Deletes the cached files past their keep time; the bytes freed. */
    public abstract long deleteExpiredCache();
}
