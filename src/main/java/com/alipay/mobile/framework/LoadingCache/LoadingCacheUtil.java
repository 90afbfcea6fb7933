/*
 * Picks a plan for the home loading screen and, when the plan allows, decodes a per-user cached
 * bitmap and hands it to registered handlers. checkAndLoadSource runs initPlan on an urgent
 * executor. initPlan reads a remote switch and a framework preview switch, then checks the stored
 * cache entry against the current user, product version, text-size gear, screen density, language
 * and bitmap file. Its results go into static fields only if none of the three getters has run
 * yet; the getters set getterCalled, so any reader sees one consistent plan for the whole run.
 * getHomeCacheBitmap queues handlers until initHomeCacheBitmap marks the bitmap as loaded.
 * saveCacheToSp and saveLoadingCacheBitmap write the entry and its image for later launches.
 */
package com.alipay.mobile.framework.LoadingCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.HomeConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.textsize.TextSizeService;
import com.alipay.mobile.quinox.utils.MonitorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadingCacheUtil {
    public static final int PLANTYPE_DEFAULT = 0; // 开机、开关没有开或者初始化异常
    public static final int PLANTYPE_PREVIEW = 1; //加载私有格式信息
    public static final int PLANTYPE_BITMAP = 2; //加载bitmap
    private static String logTag = "_hf_pl_lcu";
    /**
     * Created on first use by getPreferences and reused for both reading and writing cache
     * entries.
     */
    private static APSharedPreferences sharedPreferences = null;
    /**
     * Decoded cache image, shared between the loading task and callers of getHomeCacheBitmap; it
     * stays null when there is no valid cache or decoding fails.
     */
    private static volatile Bitmap homeCacheBitmap = null;
    /**
     * Once true, getHomeCacheBitmap answers at once instead of queueing; it is read and set under
     * the pendingHandlers lock so that no handler is queued after the flush.
     */
    private static AtomicBoolean bitmapLoaded = new AtomicBoolean(false);
    /**
     * Handlers waiting for the bitmap, keyed by hashCode, so a second handler with an equal hash
     * code replaces the first.
     */
    private static final ConcurrentHashMap<Integer, LoadingBitmapHandler> pendingHandlers = new ConcurrentHashMap<Integer, LoadingBitmapHandler>(2);
    /**
     * Keeps these defaults unless initPlan publishes its results before any getter runs.
     */
    private static int planType = PLANTYPE_DEFAULT;
    private static int sysPlanType = PLANTYPE_PREVIEW;
    private static LoadingViewCacheInfo cacheInfo = null;
    /**
     * Lets checkAndLoadSource start the background check only once per process.
     */
    private static AtomicBoolean checkStarted = new AtomicBoolean(false);
    /**
     * Set by the first getter call and used as the lock that orders initPlan's publish against
     * every read.
     */
    private static AtomicBoolean getterCalled = new AtomicBoolean(false);

    /**
     * Opens the named store once and reuses it on later calls.
     */
    private static APSharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(),
                "com.alipay.mobile.framework.LoadingCache");
        }
        return sharedPreferences;
    }

    /**
     * Each failed check goes to the error trace and also to the behaviour log through planLog,
     * with tag as the reason.
     */
    private static void logCacheCheck(String tag, String event, String message) {
        LoggerFactory.getTraceLogger().error(logTag, " checkCacheInfoLog event:" + event
                                                     + " message:" + message);
        planLog(tag, event, message);
    }

    /**
     * Only the exact value "Y" enables caching; a missing service or any exception leaves it
     * false.
     */
    private static boolean isCacheConfigEnabled() {
        boolean cacheEnabled = false;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                cacheEnabled = TextUtils.equals("Y", configService.getConfig("HOMECACHECONFIG"));
                LoggerFactory.getTraceLogger().info(logTag, " social config userCacheBmp " + cacheEnabled);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }
        return cacheEnabled;
    }

    /**
     * Example: switch on, preview off gives loadPlan PREVIEW and sysPlan PREVIEW; switch on,
     * preview on, invalid cache gives PREVIEW and BITMAP; only a valid cache reaches BITMAP and
     * BITMAP.
     */
    private static void initPlan() {
        int loadPlan = PLANTYPE_DEFAULT;
        int sysPlan = PLANTYPE_PREVIEW;
        LoadingViewCacheInfo cacheInfo = null;
        try {
            //先检查开关状态
            boolean config = isCacheConfigEnabled();
            LoggerFactory.getTraceLogger().info(logTag, "总开关:" + config);
            if (config) {
                loadPlan = PLANTYPE_PREVIEW;
                boolean previewState = HomeConfig.getInstance().isShowPreviewPic();
                LoggerFactory.getTraceLogger().info(logTag, "框架总开关:" + previewState);
                // sysPlan becomes BITMAP as soon as the preview switch is on, even if the cache
                // later fails, so the loader still runs and marks the bitmap as absent.
                if (previewState) {
                    sysPlan = PLANTYPE_BITMAP;
                    String userId = obtainUserId();
                    LoggerFactory.getTraceLogger().info(logTag, "UserId:" + userId);
                    cacheInfo = getCacheFromSp(userId);
                    //检查缓存信息是否有效
                    if (checkCacheInfo("checkcacheInfoErr", cacheInfo, userId)) {
                        loadPlan = PLANTYPE_BITMAP;
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(logTag, " init error " + e.getMessage());
            loadPlan = PLANTYPE_DEFAULT;
            sysPlan = PLANTYPE_PREVIEW;
            cacheInfo = null;
        } finally {
            // If a getter already ran, the computed plan is dropped so callers keep the value they
            // first read.
            synchronized (getterCalled) {
                if (getterCalled.get()) {
                    LoggerFactory.getTraceLogger().error(logTag, " init is later than getter");
                } else {
                    planType = loadPlan;
                    sysPlanType = sysPlan;
                    LoadingCacheUtil.cacheInfo = cacheInfo;
                }
            }
            // Logs both the computed and the final values, which differ when the getter won the
            // race.
            LoggerFactory.getTraceLogger().info(logTag, "init plan 执行方案 loadPlan:" + loadPlan + " sysPlan:" + sysPlan +" final plan "
                + planType+" final sysPlan ="+sysPlanType);
        }
    }

    /**
     * Must run before the getters are used for the computed plan to take effect; later calls
     * return at once.
     */
    public static void checkAndLoadSource() {
        if (checkStarted.get()) {
            return;
        }
        checkStarted.set(true);
        LoggerFactory.getTraceLogger().info(logTag, " checkAndLoadSource");
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().
            findServiceByInterface(TaskScheduleService.class.getName());

        final ThreadPoolExecutor taskExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        // With no executor the defaults are set directly and the bitmap is never loaded, so
        // bitmapLoaded stays false.
        if (taskExecutor == null) {
            planType = PLANTYPE_DEFAULT;
            sysPlanType = PLANTYPE_PREVIEW;
            LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap run  taskExecutor == null set defaultPlan");
            return;
        }
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initPlan();
                // This call sets getterCalled, so the plan is frozen after initPlan here even if
                // no UI code has read it yet.
                int finalPlan = getPlanType();
                if (getSysPlanType() == PLANTYPE_BITMAP) {
                    //调整加载bitmap
                    if (finalPlan == PLANTYPE_BITMAP && cacheInfo!=null) {
                        initHomeCacheBitmap(cacheInfo.bitmapPath, true);
                    } else {
                        // Marks the bitmap as settled with no image, so later getHomeCacheBitmap
                        // calls receive null at once.
                        initHomeCacheBitmap(null, false);
                        LoggerFactory.getTraceLogger().info(logTag, " cache not match or first time ");
                    }
                }
            }
        });
    }

    /**
     * Checks the conditions in a fixed order and stops at the first mismatch, which is logged
     * under tag; for example a cached font of 2 with a current gear of 3 logs "sizeGear" with
     * "3_2" and returns false.
     */
    public static boolean checkCacheInfo(String tag, LoadingViewCacheInfo cacheInfo, String userId) {
        boolean cacheOk = false;
        try {

            if (cacheInfo == null) {
                logCacheCheck(tag, "cacheInfo", "null");
                return false;
            }
            // A different user id, such as after switching accounts, makes the cached layout
            // unusable.
            if (!TextUtils.equals(userId, cacheInfo.userId)) { //换账号
                logCacheCheck(tag, "userId", userId + "_" + cacheInfo.userId);
            } else {
                String productVersion = LoggerFactory.getLogContext().getProductVersion();
                if (!TextUtils.equals(cacheInfo.productVersion, productVersion)) {
                    logCacheCheck(tag, "productVersion", productVersion + "_" + cacheInfo.productVersion);
                } else {
                    if (cacheInfo.loadingViews == null || cacheInfo.loadingViews.isEmpty()) {
                        logCacheCheck(tag, "loadingViews", "");
                    } else {
                        int curFontSize = getTextSizeGear();
                        // 字体大小发生过变化需要回退，-100 无效
                        if (curFontSize != -100 && curFontSize != cacheInfo.font) {
                            logCacheCheck(tag, "sizeGear", curFontSize + "_" + cacheInfo.font);
                        } else {
                            // If no display is available the metrics are left unfilled and the
                            // density comparison runs on those values.
                            DisplayMetrics displayMetrics = getWindowScreen();
                            if (displayMetrics.densityDpi != cacheInfo.densityDpi) {
                                logCacheCheck(tag, "densityDpi", displayMetrics.densityDpi + "_" + cacheInfo.densityDpi);
                            } else {
                                String language = LocaleHelper.getInstance().getAlipayLocaleDes();
                                if (!TextUtils.equals(cacheInfo.language, language)) {
                                    logCacheCheck(tag, "language", language + "_" + cacheInfo.language);
                                } else {
                                    if (TextUtils.isEmpty(cacheInfo.bitmapPath)) {
                                        logCacheCheck(tag, "bitmapPath", "");
                                    } else {
                                        // The entry is only usable if the image file it names
                                        // still exists on disk.
                                        boolean check = checkFile(cacheInfo.bitmapPath);
                                        if (!check) {
                                            logCacheCheck(tag, "checkFile", "");
                                        } else {
                                            cacheOk = true;
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        } catch (Throwable ignore) {
            LoggerFactory.getTraceLogger().error(logTag, ignore);
            logCacheCheck(tag, "catch", ignore.getMessage());
        }
        return cacheOk;
    }

    /**
     * Tests only that the path exists, not that it decodes as an image.
     */
    public static boolean checkFile(String bitmapPath) {
        if (TextUtils.isEmpty(bitmapPath)) {
            return false;
        }
        return new File(bitmapPath).exists();
    }

    /**
     * Drops the shared bitmap without resetting bitmapLoaded, so later callers of
     * getHomeCacheBitmap receive null.
     */
    public static void clearHomeCacheBitmap() {
        LoggerFactory.getTraceLogger().info(logTag, " clearHomeCacheBitmap ");
        homeCacheBitmap = null;
    }

    /**
     * Parses the JSON that saveCacheToSp stored for this user; it returns null when there is no
     * entry, the JSON fails to parse, or the loadingViews array is missing.
     */
    public static LoadingViewCacheInfo getCacheFromSp(String userId) {
        try {
            // Each user has a separate key made from a fixed prefix followed by the user id.
            String key = "home_user_cache_info" + userId;
            String content = getPreferences().getString(key, "");
            LoggerFactory.getTraceLogger().info(logTag, userId + " getCacheFromSp:" + content);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                LoadingViewCacheInfo info = new LoadingViewCacheInfo();
                info.userId = jsonObject.optString("userId");
                info.language = jsonObject.optString("language");
                info.densityDpi = jsonObject.optInt("densityDpi");
                info.createTime = jsonObject.optLong("createTime");
                info.bitmapPath = jsonObject.optString("bitmapPath");
                info.bitmapWidth = jsonObject.optInt("bitmapWidth");
                info.bitmapHeigh = jsonObject.optInt("bitmapHeigh");
                info.font = jsonObject.optInt("font");
                info.productVersion = jsonObject.optString("productVersion");
                JSONArray loadingViews = jsonObject.optJSONArray("loadingViews");
                if (loadingViews != null) {
                    int len = loadingViews.length();
                    info.loadingViews = new ArrayList<LoadingViewInfo>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject item = loadingViews.optJSONObject(i);
                        if (item != null) {
                            LoadingViewInfo view = new LoadingViewInfo();
                            view.w = item.optInt("w");
                            view.h = item.optInt("h");
                            view.start_x = item.optInt("start_x");
                            view.start_y = item.optInt("start_y");
                            view.url = item.optString("url");
                            // Missing spmType and schemeType read as -1 rather than the optInt
                            // default of 0.
                            view.spmType = item.optInt("spmType", -1);
                            view.schemeType = item.optInt("schemeType", -1);
                            view.jsonStr = item.optString("jsonStr");
                            // Parses jsonStr once here so later getJSONObject calls return the
                            // cached object.
                            view.getJSONObject();
                            info.loadingViews.add(view);
                        }
                    }
                    return info;
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }
        return null;
    }


    /**
     * Counts as a getter: after this call initPlan no longer publishes, so a null result can mean
     * the check had not finished.
     */
    public static synchronized LoadingViewCacheInfo getCacheInfo() {

        synchronized (getterCalled) {
            if (!getterCalled.get()) {
                getterCalled.set(true);
            }
            return cacheInfo;
        }
    }

    /**
     * If the bitmap is already settled the handler is called on the caller's thread; otherwise it
     * is called later on the loading thread.
     */
    public static void getHomeCacheBitmap(LoadingBitmapHandler handler) {
        if (handler == null) {
            LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap " + handler);
            return;
        }
        boolean loaded;
        // The check and the put share a lock with the flush in initHomeCacheBitmap, so a handler
        // is either queued before the flush or sees loaded as true.
        synchronized (pendingHandlers) {
            loaded = bitmapLoaded.get();
            if (!loaded) {
                pendingHandlers.put(handler.hashCode(), handler);
            }
        }
        if (loaded) {
            handler.onBitmapLoaded(homeCacheBitmap);
            LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap loaded ");
        } else {
            LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap put ");

        }
    }


    /**
     * Returns one of the PLANTYPE values; the first call of any getter freezes the plan.
     */
    public static int getPlanType() {

        synchronized (getterCalled) {
            if (!getterCalled.get()) {
                getterCalled.set(true);
            }
            return planType;
        }
    }

    /**
     * BITMAP here means the preview switch was on, independent of whether the cache itself passed
     * the checks.
     */
    public static int getSysPlanType() {

        synchronized (getterCalled) {
            if (!getterCalled.get()) {
                getterCalled.set(true);
            }
            return sysPlanType;
        }
    }

    /**
     * Returns the service's size gear, or -100 when the service cannot be found.
     */
    public static int getTextSizeGear() {
        TextSizeService service = (TextSizeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TextSizeService.class.getName());
        int curFontSize = -100;
        if (service == null) {
            logCacheCheck("checkcacheInfoErr", "TextSizeService_null", "");
        } else {
            curFontSize = service.getSizeGear();
        }
        return curFontSize;
    }

    /**
     * Uses the application context's default display.
     */
    public static DisplayMetrics getWindowScreen() {
        WindowManager windowManager = (WindowManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * Decodes and then notifies queued handlers; with fromCache false it only marks the bitmap as
     * settled with no image.
     */
    public static void initHomeCacheBitmap(final String path, final boolean fromCache) {

        if (!fromCache) {
            //标记为无有效cache
            bitmapLoaded.set(true);
            return;
        }

        LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap " + homeCacheBitmap);
        // Decodes only while no bitmap is held, so repeated calls do not decode again.
        if (homeCacheBitmap == null) {
            LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap run ");
            homeCacheBitmap = loadBitmap(path);  //直接获取bitmap
            ArrayList<LoadingBitmapHandler> handlers;
            // Setting the flag and taking a copy of the queue under one lock keeps new callers
            // from being queued after the flush.
            synchronized (pendingHandlers) {
                bitmapLoaded.set(true);
                handlers = new ArrayList<LoadingBitmapHandler>(pendingHandlers.values());
                pendingHandlers.clear();
            }
            // Handlers are called outside the lock and receive null if decoding failed.
            for (LoadingBitmapHandler handler : handlers) {
                if (handler != null) {
                    LoggerFactory.getTraceLogger().info(logTag, " CacheBitmap callBack ");
                    handler.onBitmapLoaded(homeCacheBitmap);
                }
            }
        }


    }

    /**
     * Returns null on any decode failure, including out of memory, instead of throwing.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
        // of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            LoggerFactory.getTraceLogger().info(logTag, " loadBitmap done ");
        } catch (Exception error) {
            LoggerFactory.getTraceLogger().error(logTag, error);
        } catch (OutOfMemoryError error) {
            LoggerFactory.getTraceLogger().error(logTag, error);
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error(logTag, error);
        }
        return bitmap;
    }


    /**
     * Falls back from the current user to the last logged-in user, then to an empty string when
     * neither exists or the service is missing.
     */
    public static String obtainUserId() {
        UserInfo userInfo = null;
        AuthService authService =
            (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        if (null != authService) {
            userInfo = authService.getUserInfo();
            if (null == userInfo) {
                userInfo = authService.getLastLoginedUserInfo();
            }
        }
        return userInfo != null ? userInfo.getUserId() : "";
    }

    /**
     * Records a behaviour event whose three parameters carry the reason, check name and detail.
     */
    public static void planLog(String reason, String code, String detail) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("135");
        behavor.setSeedID("cache_plan");
        behavor.setParam1(reason);
        behavor.setParam2(code);
        behavor.setParam3(detail);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Entries without loading views are not saved, which matches getCacheFromSp and checkCacheInfo
     * rejecting them.
     */
    public static void saveCacheToSp(LoadingViewCacheInfo cacheInfo, String userId) {
        if (cacheInfo == null || cacheInfo.loadingViews == null || cacheInfo.loadingViews.isEmpty()) return;
        String content="";
        try{
            // If serialization fails, the empty string is stored, which getCacheFromSp reads as no
            // entry.
            content = com.alibaba.fastjson.JSONObject.toJSONString(cacheInfo);
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error(logTag,t);
        }
        
        String key = "home_user_cache_info" + userId;
        APSharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.putString(key, content);
        // commit writes synchronously and its false result is reported to monitoring.
        boolean result = sharedPreferences.commit();
        if (!result) {
            MonitorLogger.mtBizReport("BIZ_shome", "SaveCacheToSpFail", "100103", null);
        }

        LoggerFactory.getTraceLogger().info(logTag, " saveCacheToSp " + result);
    }
    /**
     * Returns the path chosen by the multimedia cache service, or an empty string on bad input, a
     * missing service or failure.
     */
    public static String saveLoadingCacheBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            LoggerFactory.getTraceLogger().info(logTag, " saveLoadingCacheBitmap return bitmap:"+bitmap);
            return "";
        }
        MultimediaCacheService multimediaCacheService = (MultimediaCacheService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(MultimediaCacheService.class.getName());
        if (null != multimediaCacheService) {
            try {
                APCacheSource cacheSource = new APCacheSource();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                cacheSource.type = 1;
                cacheSource.rawData = output.toByteArray();
                cacheSource.bSaveDb = false;
                cacheSource.savePath=path;
                APCacheInfo cacheInfo = multimediaCacheService.saveIntoCache(cacheSource);
                if (cacheInfo != null) {
                    LoggerFactory.getTraceLogger().info(logTag, " saveLoadingCacheBitmap done ");
                    return cacheInfo.path;
                }
            } catch (Exception error) {
                LoggerFactory.getTraceLogger().error(logTag, error);
            }
        }
        return "";
    }

    /**
     * Called with the cached bitmap, or null when there is none.
     */
    public interface LoadingBitmapHandler {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
