package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheResult;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The media cache as plain files under the app's cache folder ("multimedia-cache"): data is
 * written there (or to its save path), and cleaning deletes the folder's files but the white
 * list. Files are not counted by business, so a query finds no business.
 */
public class MultimediaCacheServiceImpl extends MultimediaCacheService {

    private File dir() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                "multimedia-cache");
        dir.mkdirs();
        return dir;
    }

    @Override
    public APCacheInfo saveIntoCache(APCacheSource source) {
        if (source == null || source.rawData == null) {
            return null;
        }
        File file = source.savePath != null ? new File(source.savePath) : new File(dir(), UUID.randomUUID().toString());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(source.rawData);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return null;
        }
        APCacheInfo info = new APCacheInfo();
        info.path = file.getAbsolutePath();
        info.length = file.length();
        info.extra = new Bundle();
        if (source.type == APCacheSource.TYPE_IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(source.rawData, 0, source.rawData.length, bounds);
            info.extra.putInt("width", bounds.outWidth);
            info.extra.putInt("height", bounds.outHeight);
        }
        return info;
    }

    @Override
    public Map<String, APCacheResult> queryCacheInfos(APCacheParams params, Callback callback) {
        Map<String, APCacheResult> result = new HashMap<String, APCacheResult>();
        if (callback != null) {
            callback.onFinish(result);
        }
        return result;
    }

    @Override
    public long deleteCache(APCacheParams params, Callback callback) {
        if (callback != null) {
            callback.onFinish(0L);
        }
        return 0;
    }

    @Override
    public long deleteCache(Set<String> whiteList, int cleanTypes, String bizId) {
        long freed = 0;
        File[] files = dir().listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile() && (whiteList == null || !whiteList.contains(file.getAbsolutePath()))) {
                long length = file.length();
                if (file.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }

    @Override
    public long deleteExpiredCache() {
        // Files keep no expiry time here, so none is past it.
        return 0;
    }
}
