/*
 * Wraps the platform DiskCacheService for the cache package: entries are stored as bytes per last
 * user id and key, and each call opens and closes the service itself. Reads return null and writes
 * store nothing when the service is missing or a step throws; errors are only logged.
 * asyncRunnable queues work on the IO executor, where BlockCache runs its writes.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.concurrent.TimeUnit;

public class FileHelper {

    public static void asyncRunnable(Runnable task) {
        TaskScheduleService securityTaskService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        securityTaskService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(task);
    }

    public static void removeFromCache(String key) {
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService != null) {
            diskCacheService.remove(key);
        }
    }

    /**
     * Decodes the bytes with the platform default charset, the same one getBytes uses in the
     * writers, and parses them with fastjson into clazz; a missing key yields null.
     */
    public static <T> T syncRead(Class<T> clazz, String key) {
        T cache = null;
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService != null) {
            try {
                diskCacheService.open();
                // Entries are scoped by the last user id, so entries stored for another user are
                // not found.
                byte[] json = diskCacheService.get(GlobalConfigHelper.getLastUserId(), key);
                if (json != null) {
                    cache = (T) JSON.parseObject(new String(json), clazz);
                }
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                diskCacheService.close();
            }
        }
        return cache;
    }

    public static void syncWrite(Object cache, String key) {
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService != null) {
            try {
                diskCacheService.open();
                String json = toJSON(cache);
                // Entries expire after 30 days (2592000 seconds).
                diskCacheService.put(GlobalConfigHelper.getLastUserId(), "", key, json.getBytes(),
                    System.currentTimeMillis(), TimeUnit.DAYS.toSeconds(30), "txt");
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                diskCacheService.close();
            }
        }
    }

    /**
     * For text that is already JSON, such as the main page response, so no serialization step is
     * applied.
     */
    public static void syncWriteString(String cache, String key) {
        DiskCacheService diskCacheService = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (diskCacheService != null) {
            try {
                diskCacheService.open();
                diskCacheService.put(GlobalConfigHelper.getLastUserId(), "", key, cache.getBytes(),
                    System.currentTimeMillis(), TimeUnit.DAYS.toSeconds(30), "txt");
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                diskCacheService.close();
            }
        }
    }

    public static String toJSON(Object cache) {
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as $ref markers, so the stored JSON parses back without reference resolution; the object
        // graph must therefore contain no cycles.
        return JSON.toJSONString(cache, SerializerFeature.DisableCircularReferenceDetect);
    }
}
