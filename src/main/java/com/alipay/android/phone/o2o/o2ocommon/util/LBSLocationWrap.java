/*
 * Wraps the platform location service in a process-wide singleton. It answers callers from a
 * cached fix when one is young enough, and otherwise starts a request. There are three request
 * paths. A shared reverse-geocoding pipeline holds pending tasks while one request is in flight. A
 * lazy pipeline skips address lookup and keeps its own queue. A direct path answers each task
 * through weak references. Successful fixes land in lastLocation or cachedLocation, and
 * getCachedLocation checks them against an age window taken from per-caller remote config;
 * cachedLocation is also persisted to disk and restored by readLastLocation. Queued tasks are
 * answered on the main thread, local timeouts fail tasks that wait too long, and lastStatus
 * records each outcome so isEnableLocation can hold off new requests after recent failures.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.location.Location;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionStatus;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.android.phone.o2o.o2ocommon.util.model.SimpleLBS;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// 阿里LBS封装
public class LBSLocationWrap {
    /** The result code of a location that came. */
    public static final int SUCCESS = 0;

    /**
     * A location task's callback that takes the result as a list of places: entry 0 the city the
     * page chose (none is known to a task: null), entry 1 the device's location (null without
     * one). It stands as the task's callbackNew.
     */
    public interface O2OLocationCallback extends LBSWrapListenerFullBack {
        void callback(String bizType, int resultCode, List<O2OLocationWrap.O2oLocation> list);

        /**
         * Fills only the second entry: latitude and longitude become decimal strings via
         * String.valueOf, the first entry stays null and bizType is passed as null. With a null
         * location the list is [null, null], while resultCode still carries the outcome.
         */
        @Override
        default void onLocationResult(int resultCode, LBSLocation location) {
            List<O2OLocationWrap.O2oLocation> list = new ArrayList<O2OLocationWrap.O2oLocation>(2);
            list.add(null);
            O2OLocationWrap.O2oLocation device = null;
            if (location != null) {
                device = new O2OLocationWrap.O2oLocation();
                device.latitude = String.valueOf(location.getLatitude());
                device.longitude = String.valueOf(location.getLongitude());
            }
            list.add(device);
            callback(null, resultCode, list);
        }
    }

    /**
     * Fallback seconds for the remote timeout setting read in getTimeoutMillis; 8 seconds becomes
     * 8000 ms before any startup bonus.
     */
    private static final long defaultTimeoutSeconds = 8L;
    /**
     * Cache window used when neither the caller nor the biz config gives a positive one: 180000
     * ms, that is 3 minutes.
     */
    private final long maxCacheMillis = 180000L;
    /**
     * Lower bound on a location's age. Ages above -300000 ms pass, so a fix stamped up to 5
     * minutes ahead of the reference clock still counts as fresh.
     */
    private final long minCacheAge = -300000L;
    /**
     * Reported when the service delivers a null location, so callers see a failure code rather
     * than a null success.
     */
    private final int unknownErrorCode = -99;
    /**
     * Reported by both local timeout runnables when tasks are dropped before the service answers.
     */
    private final int timeoutErrorCode = -98;
    /**
     * Bound to the main looper in the constructor. Every queued result, both timeout runnables and
     * UI-thread dispatch go through it.
     */
    Handler mainHandler = null;
    /**
     * Shared outcome of the latest request from any path. isEnableLocation reads it to hold off
     * new requests after codes 12 or -1, and startPreLocate4AliPay reads its start time to
     * throttle.
     */
    LastStatus lastStatus = new LastStatus();
    /**
     * Listener for the shared reverse-geocoding pipeline started in requestLocation; it answers
     * every task queued in pendingTasks at once.
     */
    private final OnLBSLocationListener locationListener = new OnLBSLocationListener() {
        @Override
        public void onLocationFailed(int errorCode) {
            // Resetting the flags lets the next requestLocation start a fresh request. The tasks
            // are taken before notifying, so tasks added afterwards wait for that new request. A
            // code of -1 is logged as a timeout and any other as a failure, and each task gets the
            // freshest reverse-geocoded cache from the last 3 hours along with the code.
            lastStatus.errorCode = errorCode;
            lastStatus.lastEndTime = SystemClock.elapsedRealtime();
            resetRequestFlags();
            LogCatUtil.info("O2O_LBS", "Alipay lbs-fail:" + errorCode);
            List<LocationTask> temp = takePendingTasks();
            notifyTasks(true, temp, errorCode == -1 ? "timeout" : "fail", errorCode);
        }

        @Override
        public void onLocationUpdate(final LBSLocation lbsLocation) {
            // An update clears the error code, resets the pipeline flags and works on the clone,
            // which is adjusted, logged, stored and persisted before the queue is answered.
            if (lbsLocation != null) {
                lastStatus.errorCode = 0;
                lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                resetRequestFlags();
                final LBSLocation loc = lbsLocation.clone();
                // When the fix was not resolved at level 5, adCode is replaced by the district
                // code, or by the city code when the district code is empty. A result already at
                // level 5 keeps its own adCode.
                if (loc.getReGeocodeLevel() != 5) {
                    String districtCode = loc.getDistrictAdcode();
                    if (StringUtils.isEmpty(districtCode)) {
                        // 区县代码为空时，用城市代码
                        districtCode = loc.getCityAdcode();
                    }
                    LogCatUtil.warn("O2O_LBS", loc.getAdCode() + "=adCode (fixDistrictCode) districtCode=" + districtCode + ", reGeoLevel=" + loc.getReGeocodeLevel());
                    if (StringUtils.isNotEmpty(districtCode)) {
                        loc.setAdCode(districtCode);
                    }
                }
                StringBuilder sb = new StringBuilder("Alipay lbs-ok.");
                sb.append(" adCode:").append(loc.getAdCode());
                sb.append(", lbsTime:").append(getLocationTime(loc));
                sb.append(", reGeoLevel:").append(loc.getReGeocodeLevel());
                LogCatUtil.info("O2O_LBS", sb.toString());
                // Only this listener and readLastLocation fill cachedLocation, so it holds results
                // from the shared pipeline, which always asks for an address.
                cachedLocation = loc;

                // 缓存LBSLocation
                if (StringUtils.isNotEmpty(loc.getAdCode())) {
                    // Only fixes with a non-empty adCode reach disk; readLastLocation checks the
                    // same condition when restoring.
                    DiskSecurityUtil.set("O2O_LBS", "LORREZO_LAST_LBS", SimpleLBS.convertToSimpleLBS(loc));
                }

                // 城市获取异常
                if (isChineseMainLand(cachedLocation)
                        &&
                        (StringUtils.isEmpty(cachedLocation.getAdCode()) || StringUtils.isEmpty(cachedLocation.getCity()))) {
                    // Inside the mainland, a fix missing its adCode or city name is reported as a
                    // monitor event with reason 2100 and the coordinates.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("PAGE", "O2O_LBS");
                    map.put("REASON_CODE", "2100");
                    map.put("REASON_MSG", "onLocationUpdate()");
                    map.put("adCode", cachedLocation.getAdCode());
                    map.put("cityName", cachedLocation.getCity());
                    map.put("longitude", String.valueOf(cachedLocation.getLongitude()));
                    map.put("latitude", String.valueOf(cachedLocation.getLatitude()));
                    MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_LBS_INNER_FAILED", 2100, map);
                }
                // Tasks are taken on the listener's thread and answered on the main thread. Each
                // gets the same adjusted location with code 0 (the old-style flag becomes true),
                // and a task carrying both callbacks is answered only through callback.
                final List<LocationTask> temp = takePendingTasks();
                mainHandler.post(new Runnable() {
                    public void run() {
                        for (LocationTask task : temp) {
                            if (task != null) {
                                if (task.callback != null) {
                                    monitorLog("success", task.logSource, loc, 0);
                                    task.callback.onLocationResult(0 == 0, loc);
                                } else if (task.callbackNew != null) {
                                    monitorLog("success", task.logSource, loc, 0);
                                    task.callbackNew.onLocationResult(0, loc);
                                }
                            }
                        }
                    }
                });
            } else {
                // A null update counts as a failure with code -99 and goes through the same reset
                // and notification.
                onLocationFailed(unknownErrorCode);
            }
        }
    };
    /**
     * Per-caller settings parsed once from the O2O_LOCATION_BIZ_CONFIG switch. An empty object
     * stands in when the value is empty or parses to null, so the lookup is not repeated.
     */
    private JSONObject bizConfig;
    /**
     * Fails waiting shared-pipeline tasks that rely on the local timeout; built in the constructor
     * and armed by requestLocation.
     */
    private Runnable timeoutTask = null;
    /**
     * Reverse-geocoding cache, also restored from disk; getCachedLocation offers it to every task
     * once it is reverse-geocoded.
     */
    private LBSLocation cachedLocation;
    /**
     * Counterpart of timeoutTask for lazyTasks, armed in startLocationTaskLazy.
     */
    private Runnable lazyTimeoutTask;

    /**
     * Runs once through SingletonHolder. startUptime is taken here, so the timeout bonus in
     * getTimeoutMillis covers the first 25 seconds after the singleton is created.
     */
    private LBSLocationWrap() {
        lazyTimeoutTask = null;
        lastLocation = null;
        pendingTasks = new ArrayList<LocationTask>();
        requestInFlight = new AtomicBoolean(false);
        timeoutScheduled = new AtomicBoolean(false);
        lastLocationLoaded = new AtomicBoolean(false);

        mainHandler = new Handler(Looper.getMainLooper());
        startUptime = SystemClock.uptimeMillis();
        // Poor devices get a 4000 ms bonus, others 2000 ms.
        slowDeviceExtraMillis = AlipayUtils.isPoorDevice() ? 4000 : 2000;
        // Only null entries and tasks without useAlipayTimeout are removed and failed with -98;
        // tasks that rely on the service's own timeout stay queued for locationListener. The flags
        // are reset regardless, so a later requestLocation can start another request.
        timeoutTask = new Runnable() {
            public void run() {
                List<LocationTask> tmp = null;
                synchronized (pendingTasks) {
                    Iterator<LocationTask> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        LocationTask task = iterator.next();
                        if (task == null || !task.useAlipayTimeout) {
                            iterator.remove();
                            if (tmp == null) {
                                tmp = new ArrayList<LocationTask>();
                            }
                            tmp.add(task);
                        }
                    }
                }
                resetRequestFlags();
                notifyTasks(true, tmp, "timeout", timeoutErrorCode);
            }
        };

        lazyTasks = new ArrayList<LocationTask>();
        lazyRequestInFlight = new AtomicBoolean(false);
        lazyTimeoutScheduled = new AtomicBoolean(false);
        // Unlike the shared timeout, this one fails every lazy task, and it clears the lazy flags
        // so the next lazy call starts a new request.
        lazyTimeoutTask = new Runnable() {
            @Override
            public void run() {
                cancelLazyTimeout();
                notifyTasks(false, takeLazyTasks(), "timeout", timeoutErrorCode);
            }
        };
    }

    // 错误码12时，errorDetail中可能带有更具体的错误码
    private static int parseErrorCode(LBSLocationErrorResult errorResult) {
        // For code 12 the detail string is parsed as the code, so a detail of "13" yields 13. A
        // non-numeric or null detail logs a warning and keeps 12.
        int errorCode = errorResult.errorCode;
        if (12 == errorCode) {
            try {
                errorCode = Integer.parseInt(errorResult.errorDetail);
            } catch (NumberFormatException e) {
                LogCatUtil.warn("O2O_LBS", errorResult.errorDetail + e.getMessage());
            }
        }
        return errorCode;
    }

    /**
     * Returns milliseconds since the fix. With a positive strict server time and a positive
     * location time the two are subtracted; for example, server 1,000,000 and location 990,000
     * give 10,000. Otherwise the phone's wall clock is compared with the location's local time. A
     * negative result means the fix is stamped in the future, and it is logged when below -10
     * seconds.
     */
    private static long getLocationAge(LBSLocation lastLocation) {
        long lastTime = -1L;
        long currentTime = AlipayUtils.getStrictServerTime();
        if (lastLocation.getLocationtime() != null) {
            lastTime = lastLocation.getLocationtime();
        }
        long timeGap;
        if (currentTime > 0L && lastTime > 0L) { // 两端时间都可信
            timeGap = currentTime - lastLocation.getLocationtime();
        } else { // 本地与上次LBS采样的时间差
            timeGap = System.currentTimeMillis() - lastLocation.getLocalTime();
        }
        if (timeGap < -10 * 1000) { // 定位时间超前10秒以上时记录
            LogCatUtil.warn("O2O_LBS", String.format("server:%d phone:%d lbsTime:%d localTime:%d", currentTime, System.currentTimeMillis(), lastTime, lastLocation.getLocalTime()));
        }
        return timeGap;
    }

    /**
     * Turns a window in seconds into milliseconds. A positive expire in the biz config for appName
     * overrides the caller's value. Positive values under 20 are raised to 20, and zero or
     * negative ones fall back to 180000 ms. For example, expire 10 gives 20000 ms, cacheTime 10800
     * without config gives 10800000 ms, and cacheTime 0 gives 180000.
     */
    private long getCacheTime(String appName, long cacheTime) {
        if (bizConfig == null) {
            // Double-checked under this, so concurrent first calls parse the config once.
            synchronized (this) {
                if (bizConfig == null) {
                    String config = GlobalConfigHelper.getConfigValue("O2O_LOCATION_BIZ_CONFIG");
                    if (StringUtils.isNotEmpty(config)) {
                        bizConfig = JSONObject.parseObject(config);
                    }
                    if (bizConfig == null) {
                        bizConfig = new JSONObject();
                    }
                }
            }
        }
        JSONObject biz = bizConfig.getJSONObject(appName);
        if (biz != null && biz.getLongValue("expire") > 0) {
            cacheTime = biz.getLongValue("expire");
        }
        // 最短20秒
        if (cacheTime > 0L && cacheTime < 20L) {
            cacheTime = 20L;
        }
        if (cacheTime > 0L) {
            cacheTime *= 1000;
        } else {
            cacheTime = maxCacheMillis;
        }
        return cacheTime;
    }

    /**
     * rgc becomes useAlipayReverse; useAlipayTimeout keeps its default false and callbackNew stays
     * null.
     */
    private static LocationTask createLocationTask(LBSWrapListener cb, String rcn, long cacheTime, boolean rgc) {
        LocationTask task = new LocationTask();
        task.callback = cb;
        task.logSource = rcn;
        task.cacheTime = cacheTime;
        task.useAlipayReverse = rgc;
        return task;
    }

    /**
     * Also rewrites task.cacheTime to the resolved window in seconds (0 becomes 180), which the
     * request builders later turn back into milliseconds. lastLocation is offered only to tasks
     * not asking for reverse geocoding. cachedLocation is offered when it is reverse-geocoded or
     * the task does not need it. Either must be older than -300000 ms and no older than the
     * window, and a hit also logs a cache event.
     */
    private LBSLocation getCachedLocation(LocationTask task) {
        long cacheTime = getCacheTime(task.logSource, task.cacheTime);
        task.cacheTime = cacheTime / 1000L;
        LBSLocation last;
        if (lastLocation != null && (!task.useAlipayReverse)) {
            long age = getLocationAge(lastLocation);
            if (age > minCacheAge && age <= cacheTime) {
                last = lastLocation;
                monitorLog("cache", task.logSource, last, 0);
                return last;
            }
        }
        if (cachedLocation != null && (cachedLocation.isReGeocoded() || !task.useAlipayReverse)) {
            long age = getLocationAge(cachedLocation);
            if (age > minCacheAge && age <= cacheTime) {
                last = cachedLocation;
                monitorLog("cache", task.logSource, last, 0);
                return last;
            }
        }
        return null;
    }

    /**
     * Passes cacheTime 0, so the window is the biz-config expire for rcn or the 180-second
     * fallback, and requires a reverse-geocoded result.
     */
    @Deprecated
    public LBSLocation getExpiresTwoMinutes(String rcn) {
        LocationTask task = createLocationTask(null, rcn, 0L, true);
        return getCachedLocation(task);
    }

    // 使用3小时内最有效的cache
    @Deprecated
    public LBSLocation getLastLocation() {
        return getCachedLocation(createLocationTask(null, "", 10800L, true)); // 3小时
    }

    /**
     * cacheTime is in seconds, as createLocationTask expects; a non-positive value falls back to
     * 180 seconds unless bizType's config sets an expire.
     */
    @Deprecated
    public LBSLocation getLastLocation(int cacheTime, String bizType) {
        return getCachedLocation(createLocationTask(null, bizType, cacheTime, true));
    }

    @Deprecated
    public LBSLocation getLastLocation(String rcn) {
        return getLastLocation(rcn, true);
    }

    /**
     * Null tasks return null; a non-null task has its cacheTime rewritten in seconds by
     * getCachedLocation.
     */
    public LBSLocation getLastLocation(LocationTask task) {
        return task != null ? getCachedLocation(task) : null;
    }

    /**
     * Used by the failure paths to hand back the freshest usable fix from the last 3 hours; rgc
     * selects which caches qualify, as in getCachedLocation.
     */
    public LBSLocation getLastLocation(String rcn, boolean rgc) {
        LocationTask task = createLocationTask(null, rcn, 3 * 60 * 60L, rgc);// 3小时
        return getCachedLocation(task);
    }

    /**
     * Exposes lastLocation only, never cachedLocation; the result may be null.
     */
    public Location getLastLocationForLog() {
        return lastLocation;
    }

    /**
     * Swaps the queue out under its lock so callbacks run outside it; the returned list is new and
     * empty when nothing waits.
     */
    private List<LocationTask> takePendingTasks() {
        List<LocationTask> tmp;
        synchronized (pendingTasks) {
            tmp = new ArrayList<LocationTask>();
            if (pendingTasks.size() > 0) {
                tmp.addAll(pendingTasks);
                pendingTasks.clear();
            }
        }
        return tmp;
    }

    /**
     * Prefers callback, converting the code to a success flag, and falls back to callbackNew; a
     * null task is ignored.
     */
    private static void notifyTask(LocationTask temp, LBSLocation lbs, int code) {
        if (temp != null) {
            if (temp.callback != null) {
                temp.callback.onLocationResult(code == 0, lbs);
            } else if (temp.callbackNew != null) {
                temp.callbackNew.onLocationResult(code, lbs);
            }
        }
    }

    /**
     * Serves one task directly without joining a queue. Weak references are set first, so a caller
     * that is collected before the answer simply gets nothing. A cache hit answers at once without
     * logging, and a missing service answers with -99. Otherwise a request is made whose address
     * lookup, level and cache interval follow the task, with the timeout left to the service.
     */
    private void locate(final LocationTask task, final boolean callOnUiThread) {
        task.setWeakReference();
        // A default source keeps the biz type and monitor logs non-empty, since monitorLog skips
        // empty sources.
        if (StringUtils.isEmpty(task.logSource)) {
            task.logSource = "o2oOther";
        }
        final LBSLocation lastLbs = getCachedLocation(task);
        if (lastLbs != null) {
            dispatchResult(callOnUiThread, task, lastLbs, 0, false, null);
        } else {
            LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
            if (lbsService == null) {
                dispatchResult(callOnUiThread, task, null, unknownErrorCode, true, "fail");
            } else {
                LBSLocationRequest lbsRequest = new LBSLocationRequest();
                lbsRequest.setNeedAddress(task.useAlipayReverse);
                lbsRequest.setIsHighAccuracy(false);
                lbsRequest.setTimeOut(getTimeoutMillis());
                lbsRequest.setBizType("Android-lorrezo-" + task.logSource);
                if (task.useAlipayReverse) {
                    lbsRequest.setReGeoLevel(5);
                }
                // task.cacheTime is already in seconds here because getCachedLocation rewrote it,
                // so 180 becomes 180000 ms.
                lbsRequest.setCacheTimeInterval(task.cacheTime > 0L ? (task.cacheTime * 1000L) : maxCacheMillis);
                lastStatus.lastStartTime = SystemClock.elapsedRealtime();
                lbsService.locationWithRequest(lbsRequest, new OnLBSLocationNewListener() {
                    @Override
                    public void onLocationFailed(int errorCode) {

                    }

                    // The failure still hands back any cached fix from the last 3 hours alongside
                    // the code, and logs -1 as a timeout.
                    @Override
                    public void onLocationFailed(LBSLocationErrorResult errorResult) {
                        lastStatus.errorCode = errorResult.errorCode;
                        lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                        int errorCode = parseErrorCode(errorResult);
                        LogCatUtil.info("O2O_LBS", errorResult.errorCode + " LBS in thread-fail:" + errorResult.errorDetail);
                        LBSLocation cachedLBS = getLastLocation(null, task.useAlipayReverse);
                        dispatchResult(callOnUiThread, task, cachedLBS, errorCode, true, errorCode == -1 ? "timeout" : "fail");
                    }

                    @Override
                    public void onLocationUpdate(LBSLocation lbs) {
                        if (lbs != null) {
                            lastStatus.errorCode = 0;
                            lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                            // Only lastLocation is updated, so this result is reused later only by
                            // tasks that do not require reverse geocoding; the caller gets lbs
                            // itself.
                            lastLocation = lbs.clone();
                            StringBuilder sb = new StringBuilder("LBS in thread-ok.");
                            sb.append(" adCode:").append(lbs.getAdCode());
                            sb.append(", lbsTime:").append(getLocationTime(lbs));
                            sb.append(", reGeoLevel:").append(lbs.getReGeocodeLevel());
                            LogCatUtil.info("O2O_LBS", sb.toString());
                            dispatchResult(callOnUiThread, task, lbs, 0, true, "success");
                        } else {
                            // A null update becomes a failure with -99 and a detail text, so the
                            // caller still receives the cached fallback.
                            LBSLocationErrorResult error = new LBSLocationErrorResult();
                            error.errorCode = unknownErrorCode;
                            error.errorDetail = "口碑自定义的未知错误";
                            onLocationFailed(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs onCallback inline when no UI thread is requested or the caller is already on the main
     * thread; otherwise posts it to the main handler.
     */
    private void dispatchResult(boolean callOnUiThread, final LocationTask task,
                                final LBSLocation lastLbs, final int code,
                                final boolean log, final String logFeature) {
        if (callOnUiThread && !isInMainThread()) {
            mainHandler.post(new Runnable() {
                public void run() {
                    task.onCallback(lastLbs, code, log, logFeature);
                }
            });
        } else {
            task.onCallback(lastLbs, code, log, logFeature);
        }
    }

    /**
     * Looks up one cached fallback for the whole batch, from the last 3 hours and filtered by rgc,
     * then posts a single runnable that answers each task with it and the given code. An empty or
     * null list does nothing, not even the lookup.
     */
    private void notifyTasks(final boolean rgc, final List<LocationTask> temp, final String type, final int errorCode) {
        if (temp != null && !temp.isEmpty()) {
            final LBSLocation result = getLastLocation("", rgc);
            mainHandler.post(new Runnable() {
                public void run() {
                    for (LocationTask task : temp) {
                        if (task != null) {
                            if (task.callback != null) {
                                monitorLog(type, task.logSource, result, errorCode);
                                task.callback.onLocationResult(errorCode == 0, result);
                            } else if (task.callbackNew != null) {
                                monitorLog(type, task.logSource, result, errorCode);
                                task.callbackNew.onLocationResult(errorCode, result);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears both shared-pipeline flags and unschedules timeoutTask; compareAndSet makes repeated
     * resets have no further effect.
     */
    private void resetRequestFlags() {
        requestInFlight.compareAndSet(true, false);
        timeoutScheduled.compareAndSet(true, false);
        mainHandler.removeCallbacks(timeoutTask);
    }

    /**
     * Tasks waiting for the shared pipeline, guarded by synchronizing on the list itself.
     */
    private List<LocationTask> pendingTasks = new ArrayList<LocationTask>();
    /**
     * True while a shared-pipeline request is outstanding; only the caller that flips it from
     * false starts a request.
     */
    private AtomicBoolean requestInFlight = new AtomicBoolean(false);
    /**
     * True while timeoutTask is scheduled, so one timeout covers a batch.
     */
    private AtomicBoolean timeoutScheduled = new AtomicBoolean(false);
    /**
     * Extra timeout added during the first 25 seconds after construction.
     */
    private long slowDeviceExtraMillis;
    /**
     * uptimeMillis at construction; the baseline for that startup window.
     */
    private long startUptime;

    /**
     * Queues the task, then starts a request only if none is in flight; later tasks wait for the
     * same answer, which reaches all of them through locationListener. Without a service the task
     * stays queued until a timeout fails it or, for useAlipayTimeout tasks, a later request
     * answers it.
     */
    private void requestLocation(LocationTask task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
        LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
        if (lbsService != null && requestInFlight.compareAndSet(false, true)) {
            if (StringUtils.isEmpty(task.logSource)) {
                task.logSource = "o2oOther";
            }
            LBSLocationRequest requestLBSAction = new LBSLocationRequest();
            // Always asks for an address at level 5, whatever the first task wants, so the result
            // suits every queued task.
            requestLBSAction.setNeedAddress(true);
            requestLBSAction.setIsHighAccuracy(false);
            requestLBSAction.setBizType("Android-lorrezo-" + task.logSource);
            requestLBSAction.setReGeoLevel(5);
            long cacheTime = (task.cacheTime > 0 ? task.cacheTime * 1000L : maxCacheMillis);
            // Only the tab-change source that relies on the service timeout asks for the latest
            // location through the extra info.
            if (task.useAlipayTimeout && "o2oTabChangePipeLine".equals(task.logSource)) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("EXTRA_INFO_LOCATION_LATEST", true);
                requestLBSAction.setExtraInfo(param);
            }
            requestLBSAction.setCacheTimeInterval(cacheTime);
            LogCatUtil.info("O2O_LBS", String.format("lbsRequest source:%s cacheTime:%d size:%d", task.logSource, cacheTime, pendingTasks.size()));
            lastStatus.lastStartTime = SystemClock.elapsedRealtime();
            lbsService.locationWithRequest(requestLBSAction, locationListener);
        }
        // registry callback with our own timeout
        if (!task.useAlipayTimeout && timeoutScheduled.compareAndSet(false, true)) {
            // Only tasks without useAlipayTimeout arm the local timer, and only once per batch
            // until resetRequestFlags clears the flag.
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postDelayed(timeoutTask, getTimeoutMillis());
        }
    }

    /**
     * Reads the timeout seconds from config (8 by default), converts them to ms and adds the
     * startup bonus. For example, 8 s within 25 s of construction on a poor device gives 8000 +
     * 4000 = 12000 ms; later it stays 8000.
     */
    private long getTimeoutMillis() {
        long temp = GlobalConfigHelper.getConfigLong("O2OHOME_LBS_TIMEOUT_SECONDS", defaultTimeoutSeconds, 5);
        temp = temp * 1000L; // millis
        long expend = SystemClock.uptimeMillis() - startUptime;
        if (expend < 25 * 1000) {
            temp += slowDeviceExtraMillis;
            LogCatUtil.info("O2O_LBS", "low end device, getTimeoutMillisWrap(): " + temp);
        }
        return temp;
    }

    /**
     * Returns the live object; its fields change as requests finish.
     */
    public LastStatus getLastStatus() {
        return lastStatus;
    }

    // 最近一次定位的状态
    public static class LastStatus {
        public int errorCode = 0;
        /**
         * Both times use SystemClock.elapsedRealtime, matching the gap checks in isEnableLocation
         * and startPreLocate4AliPay.
         */
        public long lastEndTime = 0L;
        public long lastStartTime = 0L;
    }

    /**
     * Latest fix from locate, the lazy pipeline or the pre-locate. It is neither adjusted nor
     * persisted like cachedLocation, and serves only tasks that skip reverse geocoding.
     */
    LBSLocation lastLocation;

    /**
     * Skips the cache and goes straight to the shared pipeline. The returned task is the handle
     * for destroyLocationTask, or null when callback is null; with useAlipayTimeout false the
     * local timeout applies.
     */
    @Deprecated
    public Object startLocationTask(LBSWrapListener callback, String rcn) {
        LocationTask result = null;
        if (callback != null) {
            result = new LocationTask();
            result.callback = callback;
            result.logSource = rcn;
            requestLocation(result);
        }
        return result;
    }

    /**
     * Answers from cache on the main thread when possible. Otherwise a reverse-geocoding task
     * joins the shared pipeline, and any other task joins lazyTasks, which share one request
     * without address lookup. A task with neither callback is only logged.
     */
    public void startLocationTaskLazy(final LocationTask task) {
        if (task == null || (task.callback == null && task.callbackNew == null)) {
            LogCatUtil.warn("O2O_LBS", "startLocationTaskLazy-fail. LocationTask illegal");
        } else {
            final LBSLocation lastLbs = getCachedLocation(task);
            if (lastLbs != null) {
                if (isInMainThread()) {
                    notifyTask(task, lastLbs, 0);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyTask(task, lastLbs, 0);
                        }
                    });
                }
            } else {
                if (task.useAlipayReverse) { // direct pipe line with timeout
                    requestLocation(task);
                } else {
                    // The lazy queue is answered by its own listener below or by lazyTimeoutTask,
                    // never by locationListener.
                    synchronized (lazyTasks) {
                        lazyTasks.add(task);
                    }
                    LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
                    if (lbsService != null && lazyRequestInFlight.compareAndSet(false, true)) {
                        if (StringUtils.isEmpty(task.logSource)) {
                            task.logSource = "o2oOther";
                        }
                        LBSLocationRequest lbsRequest = new LBSLocationRequest();
                        lbsRequest.setNeedAddress(false);
                        lbsRequest.setIsHighAccuracy(false);
                        lbsRequest.setBizType("Android-lorrezo-" + task.logSource);
                        long cacheTime = (task.cacheTime > 0 ? (task.cacheTime * 1000L) : maxCacheMillis);
                        lbsRequest.setCacheTimeInterval(cacheTime);
                        LogCatUtil.info("O2O_LBS", String.format("AMap-lbsRequest source:%s cacheTime:%d size:%d", task.logSource, cacheTime, lazyTasks.size()));
                        lastStatus.lastStartTime = SystemClock.elapsedRealtime();
                        // On success every lazy task gets the raw update with code 0 on the main
                        // thread, and lastLocation keeps a clone. Failures and null updates answer
                        // with the freshest fix from either cache.
                        lbsService.locationWithRequest(lbsRequest, new OnLBSLocationListener() {
                            @Override
                            public void onLocationFailed(int errorCode) {
                                LogCatUtil.info("O2O_LBS", "AMap lbs-fail:" + errorCode);
                                lastStatus.errorCode = errorCode;
                                lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                                cancelLazyTimeout();
                                final List<LocationTask> temp = takeLazyTasks();
                                notifyTasks(false, temp, errorCode == -1 ? "timeout" : "fail", errorCode);
                            }

                            @Override
                            public void onLocationUpdate(final LBSLocation lbsLocation) {
                                if (lbsLocation != null) {
                                    lastStatus.errorCode = 0;
                                    lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                                    cancelLazyTimeout();
                                    lastLocation = lbsLocation.clone();
                                    StringBuilder sb = new StringBuilder("AMap lbs-ok.");
                                    sb.append(" adCode:").append(lbsLocation.getAdCode());
                                    sb.append(", lbsTime:").append(getLocationTime(lbsLocation));
                                    sb.append(", reGeoLevel:").append(lbsLocation.getReGeocodeLevel());
                                    LogCatUtil.info("O2O_LBS", sb.toString());
                                    final List<LocationTask> temp = takeLazyTasks();
                                    mainHandler.post(new Runnable() {
                                        public void run() {
                                            for (LocationTask task : temp) {
                                                if (task != null) {
                                                    if (task.callback != null) {
                                                        monitorLog("success", task.logSource, lbsLocation, 0);
                                                        task.callback.onLocationResult(0 == 0, lbsLocation);
                                                    } else if (task.callbackNew != null) {
                                                        monitorLog("success", task.logSource, lbsLocation, 0);
                                                        task.callbackNew.onLocationResult(0, lbsLocation);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    onLocationFailed(unknownErrorCode);
                                }
                            }
                        });
                    }
                    // The lazy timeout is armed even when no service exists, so queued tasks are
                    // still failed with -98 after getTimeoutMillis.
                    if (lazyTimeoutScheduled.compareAndSet(false, true)) {
                        mainHandler.removeCallbacks(lazyTimeoutTask);
                        mainHandler.postDelayed(lazyTimeoutTask, getTimeoutMillis());
                    }
                }
            }
        }
    }

    private List<LocationTask> lazyTasks;

    /**
     * Same swap as takePendingTasks, for the lazy queue.
     */
    final List<LocationTask> takeLazyTasks() {
        List<LocationTask> result = new ArrayList<LocationTask>();
        synchronized (lazyTasks) {
            if (lazyTasks.size() > 0) {
                result.addAll(lazyTasks);
                lazyTasks.clear();
            }
        }
        return result;
    }

    private AtomicBoolean lazyRequestInFlight;
    private AtomicBoolean lazyTimeoutScheduled;

    /**
     * Also clears lazyRequestInFlight so the lazy pipeline can start again; called from both lazy
     * callbacks and the lazy timeout.
     */
    final void cancelLazyTimeout() {
        mainHandler.removeCallbacks(lazyTimeoutTask);
        lazyRequestInFlight.compareAndSet(true, false);
        lazyTimeoutScheduled.compareAndSet(true, false);
    }

    /**
     * Answers a cache hit synchronously on the calling thread, unlike the task overload; a miss
     * joins the shared pipeline with the local timeout.
     */
    @Deprecated
    public void startLocationTaskLazy(LBSWrapListener callback, String rcn) {
        if (callback != null) {
            LocationTask task = createLocationTask(callback, rcn, 0L, true);
            LBSLocation lastLbs = getCachedLocation(task);
            if (lastLbs != null) {
                callback.onLocationResult(true, lastLbs);
            } else {
                requestLocation(task);
            }
        }
    }

    /**
     * Same as above with cacheTime in seconds, which also drives the request's cache interval once
     * getCachedLocation normalises it.
     */
    @Deprecated
    public void startLocationTaskLazy(LBSWrapListener callback, String rcn, int cacheTime) {
        if (callback != null) {
            LocationTask task = createLocationTask(callback, rcn, cacheTime, true);
            LBSLocation lastLbs = getCachedLocation(task);
            if (lastLbs != null) {
                callback.onLocationResult(true, lastLbs);
            } else {
                requestLocation(task);
            }
        }
    }

    /**
     * Callbacks run on whatever thread the service or caller uses.
     */
    public void startLocationInThread(LocationTask task) {
        locate(task, false);
    }

    /**
     * Callbacks are moved to the main thread if they would run elsewhere.
     */
    public void startCallbackOnUiThread(LocationTask task) {
        locate(task, true);
    }

    /**
     * Warms lastLocation without address lookup. Returns at once within 70 s of any request start
     * or when isEnableLocation refuses, and skips the request when a fix under 70 s old is cached.
     * Results only update lastStatus and lastLocation; no task is answered.
     */
    public void startPreLocate4AliPay() {
        // 距上次发起定位70秒后才可再次发起
        if (SystemClock.elapsedRealtime() - lastStatus.lastStartTime < 70000L || !isEnableLocation()) {
            return;
        }
        LocationTask task = createLocationTask(null, "", 70L, false); // 秒
        if (getCachedLocation(task) == null) {
            LBSLocationRequest lbsRequest = new LBSLocationRequest();
            lbsRequest.setNeedAddress(false);
            lbsRequest.setIsHighAccuracy(false);
            lbsRequest.setCacheTimeInterval(task.cacheTime * 1000L);
            lbsRequest.setBizType("Android-lorrezo-o2oPreLocate");
            LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
            if (lbsService != null) {
                LogCatUtil.info("O2O_LBS", "o2oPreLocate lbs-start");
                lastStatus.lastStartTime = SystemClock.elapsedRealtime();
                lbsService.locationWithRequest(lbsRequest, new OnLBSLocationListener() {
                    @Override
                    public void onLocationFailed(int errorCode) {
                        lastStatus.errorCode = errorCode;
                        lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                        LogCatUtil.info("O2O_LBS", "o2oPreLocate lbs-failed:" + errorCode);
                    }

                    @Override
                    public void onLocationUpdate(final LBSLocation lbsLocation) {
                        if (lbsLocation != null) {
                            lastStatus.errorCode = 0;
                            lastStatus.lastEndTime = SystemClock.elapsedRealtime();
                            lastLocation = lbsLocation.clone();
                            LogCatUtil.info("O2O_LBS", "o2oPreLocate lbs-ok, lbsTime:" + getLocationTime(lbsLocation));
                        } else {
                            onLocationFailed(unknownErrorCode);
                        }
                    }
                });
            }
        }
    }

    public void startPreLocate() {
    }

    /**
     * Ensures the disk read happens at most once per process.
     */
    private AtomicBoolean lastLocationLoaded = new AtomicBoolean(false);

    /**
     * Restores the persisted fix into cachedLocation, off the main thread only and only while
     * nothing is cached yet; a record without adCode is ignored.
     */
    public void readLastLocation() {
        if (!isInMainThread() && cachedLocation == null && lastLocationLoaded.compareAndSet(false, true)) {
            SimpleLBS lastLBS = DiskSecurityUtil.get("O2O_LBS", "LORREZO_LAST_LBS", SimpleLBS.class);
            if (lastLBS != null && StringUtils.isNotEmpty(lastLBS.adCode)
                    && cachedLocation == null) {
                cachedLocation = SimpleLBS.convertToLocationLBS(lastLBS);
                LogCatUtil.info("O2O_LBS", "read last LBSLocation success");
            }
        }
    }

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialisation makes it happen once.
     */
    private static class SingletonHolder {
        private static LBSLocationWrap instance = new LBSLocationWrap();
    }

    public static LBSLocationWrap getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Asks the service synchronously for its last known fix without address, passing cacheInterval
     * unchanged and bypassing both local caches; returns null without the service.
     */
    public static LBSLocation getLastLocation(long cacheInterval) {
        LBSLocation lastLbs = null;
        LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
        if (lbsService != null) {
            LBSLocationRequest lbsRequest = new LBSLocationRequest();
            lbsRequest.setBizType("LORREZO");
            lbsRequest.setNeedAddress(false);
            lbsRequest.setCacheTimeInterval(cacheInterval);
            lastLbs = lbsService.getLastKnownLocation(lbsRequest);
        }
        return lastLbs;
    }

    /**
     * Formats the location time as yyyy-MM-dd HH:mm:ss in the default time zone; a null location
     * or time gives an empty string.
     */
    public static String getLocationTime(LBSLocation loc) {
        Long lbsTime = loc != null ? loc.getLocationtime() : null;
        return lbsTime != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lbsTime)) : "";
    }

    /**
     * Trusts the reverse-geocode result when present. Otherwise a country contained in the list of
     * Chinese names counts as the mainland unless the adCode starts with 71, 81 or 82, and any
     * other country does not. A null location or an empty country counts as the mainland.
     */
    public static boolean isChineseMainLand(LBSLocation lbs) {
        boolean isNotChineseMainLand = false;
        if (lbs != null && lbs.getReGeocodeResult() != null) {
            return lbs.getReGeocodeResult().isChineseMainLand();
        } else if (lbs != null && StringUtils.isNotEmpty(lbs.getCountry())) {
            String chineseNames = "中国;中华人民共和国;中國;中華人民共和國;China";
            if (chineseNames.contains(lbs.getCountry())) {
                isNotChineseMainLand = lbs.getAdCode() != null && (lbs.getAdCode().startsWith("71") || lbs.getAdCode().startsWith("81") || lbs.getAdCode().startsWith("82"));
            } else {
                LogCatUtil.info("O2O_LBS", lbs.getCountry() + " lbs aMap adCode: " + lbs.getAdCode());
                isNotChineseMainLand = true;
            }
        }
        return !isNotChineseMainLand;
    }

    /**
     * Only a DENIED status counts; a missing service or any other status gives false.
     */
    public static boolean isDeniedLocationPermission() {
        boolean isLBSDenied = false;
        PermissionGuideService permissionGuideService = (PermissionGuideService) AlipayUtils.getExtServiceByInterface(PermissionGuideService.class);
        if (permissionGuideService != null) {
            PermissionStatus status = permissionGuideService.checkPermissionStatus(PermissionType.LBS.toString());
            isLBSDenied = (PermissionStatus.DENIED == status);
        }
        return isLBSDenied;
    }

    /**
     * Refuses while the proxy is unusable, within 45 s after a code-12 failure, within 15 s after
     * a -1 failure, and when no connected network exists. For example, a -1 failure 10 s ago
     * returns false, while one 20 s ago goes on to the network check.
     */
    public static boolean isEnableLocation() {
        boolean enable = false;
        LBSLocationManagerProxy locationManager = LBSLocationManagerProxy.getInstance();
        if (!locationManager.isEnable()) {
            LogCatUtil.warn("O2O_LBS", "not logged, LBSLocationManagerProxy unusable");
        } else {
            final LBSLocationWrap.LastStatus status = LBSLocationWrap.getInstance().getLastStatus();
            if (12 == status.errorCode) {
                long gap = SystemClock.elapsedRealtime() - status.lastEndTime;
                if (gap < 45 * 1000) {
                    LogCatUtil.info("O2O_LBS", "recently failed(12), reject lbs. " + gap);
                    return false;
                }
            } else if (-1 == status.errorCode) {
                long gap = SystemClock.elapsedRealtime() - status.lastEndTime;
                if (gap < 15 * 1000) {
                    LogCatUtil.info("O2O_LBS", "recently failed(-1), reject lbs. " + gap);
                    return false;
                }
            }
            NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(AlipayApplication.getInstance().getApplicationContext());
            if (networkInfo != null && networkInfo.isConnected()) {
                enable = true;
            }
        }
        return enable;
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Does nothing for an empty source. Otherwise writes a logcat line and a behaviour event with
     * source, feature and code; location fields are added only when a result exists.
     */
    static void monitorLog(String feature, String source, LBSLocation result, int errorCode) {
        if (!StringUtils.isEmpty(source)) {
            String locationTime = getLocationTime(result);
            LogCatUtil.info("O2O_LBS", String.format("biz:%s feature:%s code:%d lbsTime:%s adCode:%s reGeoLevel:%d", source, feature, errorCode, locationTime, result != null ? result.getAdCode() : "", result != null ? result.getReGeocodeLevel() : -1));
            Behavor.Builder builder = new Behavor.Builder("UC-KB");
            builder.setBehaviourPro("LORREZO").setLoggerLevel(2)
                    .setSeedID("LORREZO_LBS").setParam1(source).setParam2(feature)
                    .setParam3(String.valueOf(errorCode));
            if (result != null) {
                builder.addExtParam("lbsTime", locationTime);
                builder.addExtParam("adCode", result.getAdCode());
                builder.addExtParam("cityCode", result.getCityAdcode());
                builder.addExtParam("reGeoLevel", String.valueOf(result.getReGeocodeLevel()));
            }
            LoggerFactory.getBehavorLogger().event("event", builder.build());
        }
    }

    /**
     * Clears the strong callbacks so a batch already posted skips this task when it runs, and
     * removes the task from both queues.
     */
    public void destroyLocationTask(LocationTask task) {
        if (task != null) {
            task.clearListener();
            synchronized (pendingTasks) {
                pendingTasks.remove(task);
            }
            synchronized (lazyTasks) {
                lazyTasks.remove(task);
            }
        }
    }

    /**
     * Request settings plus the callbacks to answer. callback takes a success flag and callbackNew
     * the raw code; the queued paths use callback when both are set.
     */
    public static class LocationTask {
        public LBSWrapListener callback;
        public LBSWrapListenerFullBack callbackNew;
        public String logSource = null;
        public long cacheTime = 0L; // 秒
        /**
         * True asks for an address at level 5 and limits the cache to reverse-geocoded fixes; in
         * startLocationTaskLazy it also selects the shared pipeline.
         */
        public boolean useAlipayReverse = true;
        /**
         * True leaves timing out to the service: requestLocation arms no local timer, and
         * timeoutTask keeps such tasks queued.
         */
        public boolean useAlipayTimeout = false;
        /**
         * Set only by locate, so the direct path does not keep the caller alive.
         */
        WeakReference<LBSWrapListener> weakCallback;
        WeakReference<LBSWrapListenerFullBack> weakCallbackNew;

        public void clearListener() {
            callback = null;
            callbackNew = null;
        }

        /**
         * Prefers callbackNew, the reverse of the queued paths, and logs with the given feature
         * whenever log is set, even if no callback was still reachable.
         */
        void onCallback(LBSLocation lastLbs, int code, boolean log, String logFeature) {
            LBSWrapListenerFullBack temp = weakCallbackNew != null ? weakCallbackNew.get() : null;
            if (temp != null) {
                log &= true;
                temp.onLocationResult(code, lastLbs);
            } else {
                LBSWrapListener localCallback = weakCallback != null ? weakCallback.get() : null;
                if (localCallback != null) {
                    log &= true;
                    localCallback.onLocationResult(code == 0, lastLbs);
                }
            }
            if (log) {
                monitorLog(logFeature, logSource, lastLbs, code);
            }
        }

        /**
         * Wraps just one callback, callbackNew first, which is the one onCallback tries first.
         */
        void setWeakReference() {
            if (callbackNew != null) {
                weakCallbackNew = new WeakReference<LBSWrapListenerFullBack>(callbackNew);
            } else if (callback != null) {
                weakCallback = new WeakReference<LBSWrapListener>(callback);
            }
        }
    }

}
