/*
 * Stores and loads objects in the platform disk cache under one fixed group, as JSON text or Wire
 * protobuf bytes. The generic read and write methods take a key plus a callback that turns bytes
 * into an object or back; the JSON, protobuf and clean helpers only supply that callback. Each
 * call looks up DiskCacheService, opens it, does one get or put, and closes it in finally.
 * Failures are logged, not thrown, so callers get null or a skipped write. A zero-length entry
 * counts as absent, which is how cleanCache clears a key.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oTrackHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class O2oIntlDiskCacheHelper {

    private static final String TAG = "DiskCacheManager";

    public static interface DiskDataConverter<T> {

        byte[] convert(T data);
    }

    public static interface DiskDataResolver<T> {

        T resolve(byte[] data);
    }

    /**
     * Returns null for an empty key, a missing service, an absent or zero-length entry, or any
     * exception, including one thrown by the resolver. clazz only fixes T. The failure event below
     * is reached only from the catch path, because both returns inside try leave the method first.
     */
    public static <T> T readDataFromDisk(Class<T> clazz, String cacheKey, DiskDataResolver<T> resolver) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService == null) {
            return null;
        }

        String errMsg = null;
        diskCacheService.open();
        try {
            byte[] cacheBytes = diskCacheService.get("discovery_o2o_intl_home", cacheKey);
            if (cacheBytes != null && cacheBytes.length > 0) {
                return resolver.resolve(cacheBytes);
            }
            return null;
        } catch (Exception e) {
            // DiskCacheService.get declares no CacheException; one still lands here, its message
            // being what getMsg() gives.
            errMsg = e.getMessage();
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            diskCacheService.close();
        }
        O2oTrackHelper.performanceExt(O2oIntlDiskCacheHelper.TAG, "readFromCache_data_fail", cacheKey, "errMsg", errMsg);
        return null;
    }

    /**
     * Parses the cached bytes with fastjson into clazz.
     */
    public static <T> T readJsonFromDisk(final Class<T> clazz, String cacheKey) {
        return readDataFromDisk(clazz, cacheKey, new DiskDataResolver<T>() {

            @Override
            public T resolve(byte[] data) {
                return JSON.parseObject(data, clazz);
            }
        });
    }

    /**
     * Decodes the cached bytes with Wire. An IOException is logged and yields null, and the hit
     * event is reported only after a successful parse.
     */
    public static <T extends Message> T readPbFromDisk(final Class<T> dataClass, final String identifier) {
        return readDataFromDisk(dataClass, identifier, new DiskDataResolver<T>() {

            @Override
            public T resolve(byte[] data) {
                T msgObj = null;
                Wire wire = new Wire();
                try {
                    msgObj = wire.parseFrom(data, dataClass);
                    // 缓存命中率
                    O2oTrackHelper.performanceExt(O2oIntlDiskCacheHelper.TAG, "readFromCache_pb", identifier, "length", String.valueOf(data.length));
                } catch (IOException e) {
                    LogCatLog.e(O2oIntlDiskCacheHelper.TAG, "exception", e);
                }
                return msgObj;
            }
        });
    }

    /**
     * A null object is stored as an empty array without calling the converter, and readers and
     * hasDiskCache then treat the key as absent. The expiry is 1500 × 86400 × 1000 =
     * 129,600,000,000 ms; the L suffixes keep this product in long arithmetic, beyond the int
     * range.
     */
    public static <T> void writeDataToDisk(T dataObj, String cacheKey, DiskDataConverter<T> converter) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService == null) {
            return;
        }
        try {
            byte[] data = null;
            if (dataObj != null) {
                data = converter.convert(dataObj);
            } else {
                data = new byte[] { };
            }
            // Unlike the read paths, open here sits inside try, so a failure to open is caught and
            // close still runs.
            diskCacheService.open();
            diskCacheService.put(
                    "discovery_o2o_intl_home",
                    "discovery_o2o_intl_home",
                    cacheKey,
                    data,
                    System.currentTimeMillis(),
                    1500L * 86400L * 1000L /* 有效期1500天*/,
                    "text/json");
            // 缓存写入情况
            O2oTrackHelper.performanceExt(O2oIntlDiskCacheHelper.TAG, "writeToDisk_pb", cacheKey, "length", String.valueOf(data.length));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            diskCacheService.close();
        }
    }

    /**
     * Serializes with fastjson and encodes the text as UTF-8 bytes.
     */
    public static <T> void writeJsonToDisk(T dataObj, String cacheKey) {
        writeDataToDisk(dataObj, cacheKey, new DiskDataConverter<T>() {

            @Override
            public byte[] convert(T data) {
                byte[] byteData = null;
                try {
                    byteData = JSONObject.toJSONString(data).getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    LogCatLog.e(O2oIntlDiskCacheHelper.TAG, "exception", e);
                }
                return byteData;
            }
        });
    }

    /**
     * Stores the Wire message's serialized bytes.
     */
    public static <T extends Message> void writePbToDisk(T message, String cacheKey) {
        writeDataToDisk(
                message,
                cacheKey,
                new DiskDataConverter<T>() {

                    @Override
                    public byte[] convert(T message) {
                        return message.toByteArray();
                    }
                });
    }

    /**
     * True only when a non-empty entry is stored for the key; false when the service is missing or
     * any exception occurs.
     */
    public static boolean hasDiskCache(String cacheKey) {
        boolean hasCache = false;
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService == null) {
            return hasCache;
        }
        diskCacheService.open();
        try {
            byte[] data = diskCacheService.get("discovery_o2o_intl_home", cacheKey);
            hasCache = (data != null && data.length > 0);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            diskCacheService.close();
        }
        return hasCache;
    }

    /**
     * Clears a key by overwriting it with an empty array. Because null is passed, writeDataToDisk
     * never calls this converter.
     */
    public static void cleanCache(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            writeDataToDisk(null, cacheKey, new DiskDataConverter<byte[]>() {

                @Override
                public byte[] convert(byte[] data) {
                    return new byte[0];
                }
            });
        }
    }

}
