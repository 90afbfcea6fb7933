/*
 * Caches objects on disk for the signed-in user through the platform DiskCacheService, stored
 * either as fastjson JSON text in UTF-8 or as Wire protobuf bytes. Each synchronous read, write or
 * remove looks up the service, opens it, does one get, put or remove, and closes it in a finally
 * block. Failures are logged with the identifier and become a null result or a silent no-op
 * instead of an exception. The async variants run the synchronous ones on a TaskScheduleService
 * executor (NORMAL for reads, IO for writes), and reads post their result back to the main thread
 * through the notify interfaces. Reads and writes key entries by the current user id from
 * GlobalConfigHelper plus a caller identifier.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

public class DiskCacheHelper {
    /**
     * Expiry argument handed to DiskCacheService.put by writePbToDisk and by the two-argument
     * writeToDisk; the four-argument writeToDisk takes its own value instead.
     */
    public static final long OUT_TIME = 129600000000L;

    /**
     * When the callback is null or the key is empty, nothing is scheduled and the callback is
     * never called. Otherwise the callback always runs once, with null on a miss, a parse error or
     * no signed-in user.
     */
    public static <T> void asyncReadFromDisk(final Class<T> dataClass, final String str, final ReadJsonNotify ntfCallback) {
        if (ntfCallback != null && !TextUtils.isEmpty(str)) {
            ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the worker thread, so disk access and JSON parsing stay off the main
                    // thread.
                    final Object obj = DiskCacheHelper.readFromCache(dataClass, str);
                    Runnable r0 = new Runnable() {
                        @Override
                        public void run() {
                            ntfCallback.readJsonResult(obj);
                        }
                    };
                    // Posting to the main looper means readJsonResult always runs on the UI
                    // thread, not on the executor thread.
                    new Handler(Looper.getMainLooper()).post(r0);
                }
            });
        }
    }

    /**
     * Protobuf counterpart of asyncReadFromDisk. The key is handed back with the result so one
     * callback can serve several keys.
     */
    public static <T extends Message> void asyncReadPbFromDisk(final Class<T> dataClass, final String str, final ReadDiskNotify ntfCallback) {
        if (ntfCallback != null && !TextUtils.isEmpty(str)) {
            ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public final void run() {
                    final Message readPbFromDisk = DiskCacheHelper.readPbFromDisk(dataClass, str);
                    Runnable r0 = new Runnable() {
                        @Override
                        public void run() {
                            // readPbFromDisk may return null, and the callback still receives it.
                            ntfCallback.readPbResult(str, readPbFromDisk);
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(r0);
                }
            });
        }
    }

    /**
     * Fire-and-forget: there is no completion signal, and nothing here orders this write before a
     * later async read of the same key. A null message or an empty key ends as a no-op inside
     * writePbToDisk.
     */
    public static <T extends Message> void asyncWritePbToDisk(final T dataObj, final String str) {
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public final void run() {
                DiskCacheHelper.writePbToDisk(dataObj, str);
            }
        });
    }

    /**
     * Same as asyncWritePbToDisk but stores the object as JSON through writeToDisk.
     */
    public static void asyncWriteToDisk(final Object dataObj, final String str) {
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public final void run() {
                DiskCacheHelper.writeToDisk(dataObj, str);
            }
        });
    }

    /**
     * getCurUserId returns "" when no user is available, so a signed-out read yields null without
     * touching the disk.
     */
    public static <T> T readFromCache(Class<T> dataClass, String identifier) {
        String curUserId = GlobalConfigHelper.getCurUserId();
        if (TextUtils.isEmpty(curUserId)) {
            return null;
        }
        return readFromCache(dataClass, curUserId, identifier);
    }

    /**
     * Returns null when the service is missing, the entry is absent, or any step throws. The
     * service is closed in finally on every path, including the successful return inside the try.
     */
    @Deprecated
    public static <T> T readFromCache(Class<T> dataClass, String userId, String identifier) {
        DiskCacheService service = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (service == null) {
            return null;
        }
        String msg;
        try {
            // get() does not declare CacheException; this keeps its handler valid
            if (false) {
                throw (CacheException) null;
            }
            // open() sits inside the try, so a failure to open is logged and turned into null like
            // any other error.
            service.open();
            byte[] bArr = service.get(userId, identifier);
            if (bArr != null) {
                // If the stored JSON does not fit dataClass, fastjson throws, and the generic
                // catch below maps that to null.
                return JSON.parseObject(new String(bArr, "UTF-8"), dataClass);
            }
            // Recording a message for a plain miss lets the log line below tell a missing entry
            // from an exception.
            msg = "cache was not found";
        } catch (CacheException e) {
            msg = e.getMsg();
            O2OLog.getInstance().printError("O2O_DiskCache", e);
        } catch (Exception e2) {
            msg = e2.getMessage();
            O2OLog.getInstance().printError("O2O_DiskCache", e2);
        } finally {
            service.close();
        }
        O2OLog.getInstance().info("O2O_DiskCache", "readFromCache_fail. Identifier: " + identifier + " errMsg: " + msg);
        return null;
    }

    /** Reads the message kept under the key for the current user, on the calling thread. */
    public static <T extends Message> T syncLoadPbFromDisk(String identifier, Class<T> dataClass) {
        // Takes its arguments in the reverse order of readPbFromDisk.
        return readPbFromDisk(dataClass, identifier);
    }

    public static <T extends Message> T readPbFromDisk(Class<T> dataClass, String identifier) {
        String curUserId = GlobalConfigHelper.getCurUserId();
        // The empty key is rejected before the user id or the service is checked, so such calls
        // never open the cache.
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        if (TextUtils.isEmpty(curUserId)) {
            return null;
        }
        DiskCacheService service = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (service == null) {
            return null;
        }
        service.open();
        String msg;
        try {
            // get() does not declare CacheException; this keeps its handler valid
            if (false) {
                throw (CacheException) null;
            }
            byte[] bArr = service.get(curUserId, identifier);
            if (bArr != null) {
                // Bytes that do not decode as dataClass make Wire throw, and the catch below turns
                // that into null.
                return new Wire().parseFrom(bArr, dataClass);
            }
            msg = "cache was not found";
        } catch (CacheException e) {
            msg = e.getMsg();
            O2OLog.getInstance().printError("O2O_DiskCache", e);
        } catch (Exception e2) {
            msg = e2.getMessage();
            O2OLog.getInstance().printError("O2O_DiskCache", e2);
        } finally {
            service.close();
        }
        O2OLog.getInstance().info("O2O_DiskCache", "readPbFromDisk_fail. Identifier: " + identifier + " errMsg: " + msg);
        return null;
    }

    /** Keeps the object on disk for the current user under the identifier (as writeToDisk). */
    public static void put(String identifier, Object dataObj) {
        writeToDisk(dataObj, identifier);
    }

    /**
     * Removes by identifier alone, without the user id that writes use as the owner. A missing
     * service makes this a silent no-op.
     */
    public static void removeFromCache(String identifier) {
        DiskCacheService service = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (service != null) {
            try {
                service.open();
                service.remove(identifier);
            } catch (Exception e) {
                String msg = e.getMessage();
                O2OLog.getInstance().printError("O2O_DiskCache", e);
                O2OLog.getInstance().info("O2O_DiskCache", "removeFromCache_fail. Identifier: " + identifier + " errMsg: " + msg);
            } finally {
                service.close();
            }
        }
    }

    /**
     * Does nothing when the message is null, the key is empty, no user is signed in, or the
     * service is missing.
     */
    public static <T extends Message> void writePbToDisk(T dataObj, String identifier) {
        if (dataObj != null && !TextUtils.isEmpty(identifier)) {
            String curUserId = GlobalConfigHelper.getCurUserId();
            DiskCacheService service = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
            if (!TextUtils.isEmpty(curUserId) && service != null) {
                try {
                    byte[] byteArray = dataObj.toByteArray();
                    service.open();
                    // Stores under the same group name, creation time (now) and content-type
                    // string as the JSON writer, so both formats share one namespace of
                    // identifiers per user.
                    service.put(curUserId, "discovery_o2ohome", identifier, byteArray, System.currentTimeMillis(), OUT_TIME, "text/json");
                } catch (Exception e) {
                    String msg = e.getMessage();
                    O2OLog.getInstance().printError("O2O_DiskCache", e);
                    O2OLog.getInstance().info("O2O_DiskCache", "writePbToDisk_fail. Identifier: " + identifier + " errMsg: " + msg);
                } finally {
                    service.close();
                }
            }
        }
    }

    /**
     * Public entry for JSON writes. It binds the entry to the current user and OUT_TIME, and skips
     * null objects, empty keys and signed-out states.
     */
    public static void writeToDisk(Object dataObj, String identifier) {
        if (dataObj != null && !TextUtils.isEmpty(identifier)) {
            String curUserId = GlobalConfigHelper.getCurUserId();
            if (!TextUtils.isEmpty(curUserId)) {
                writeToDisk(dataObj, curUserId, identifier, OUT_TIME);
            }
        }
    }

    /**
     * Checks neither userId nor identifier itself; the two-argument overload does that before
     * calling it.
     */
    @Deprecated
    public static void writeToDisk(Object dataObj, String userId, String identifier, long outTime) {
        DiskCacheService service = (DiskCacheService) AlipayUtils.findServiceByInterface(DiskCacheService.class);
        if (service != null) {
            try {
                // Serialization happens before open(), and any failure in it or in the UTF-8
                // encoding is caught and logged below.
                String json = JSON.toJSONString(dataObj);
                service.open();
                service.put(userId, "discovery_o2ohome", identifier, json.getBytes("UTF-8"), System.currentTimeMillis(), outTime, "text/json");
            } catch (Exception e) {
                String msg = e.getMessage();
                O2OLog.getInstance().printError("O2O_DiskCache", e);
                O2OLog.getInstance().info("O2O_DiskCache", "writeToDisk. Identifier: " + identifier + " errMsg: " + msg);
            } finally {
                service.close();
            }
        }
    }

    /**
     * Receives the asyncReadFromDisk result on the main thread; the result is null on a miss or an
     * error.
     */
    public interface ReadJsonNotify<T> {
        void readJsonResult(T result);
    }

    /**
     * Receives the asyncReadPbFromDisk key and result on the main thread; the result is null on a
     * miss or an error.
     */
    public interface ReadDiskNotify<T extends Message> {
        void readPbResult(String identifier, T result);
    }
}
