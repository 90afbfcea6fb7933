/*
 * Frees app storage on a schedule and reports storage statistics, all from one background task.
 * schedule() queues a runnable on AsyncTaskExecutor's timer. The runnable reloads switches and
 * thresholds from ConfigService into static fields. If the main switch is on and the configured
 * interval has passed since the last_clean_time stored in SharedPreferences, it deletes configured
 * cache directories and multimedia cache entries that are not whitelisted. The same run registers
 * a cyclical report delegate once, backed by getMultimediaResourceState, and at most every six
 * hours parses a reflective storage overview to log oversize and specified directory sizes. The
 * running and stopRequested flags let stop() end a clean between file deletions and keep
 * schedule() from queuing a second run while one is pending or cleaning.
 */
package com.alipay.mobile.framework.service;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageOriginalQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance(), so every caller shares the cached services,
 * preferences and flags held below.
 */
public class PeriodicStorageClean {

    /**
     * Config key whose value is a JSON array of objects with "id" and "type" strings, parsed by
     * getMultimediaResourceState.
     */
    public static final String CONFIG_KEY_MEDIA_RESOURCE_LIST = "APResourceList";
    /**
     * Bundle key under which getMultimediaResourceState stores either "id:flag" pairs joined by
     * "##" or "-1".
     */
    public static final String APM_KEY_STORAGE_MEDIA_RESOURCE_STATE = "MRState";

    /**
     * Reassigned at the start of every scheduled run; the report paths and
     * getMultimediaResourceState look it up lazily when it is still null.
     */
    private ConfigService configService;

    /**
     * Refreshed on every scheduled run; getMultimediaResourceState fills it lazily if the report
     * delegate runs first.
     */
    private MicroApplicationContext microContext;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile PeriodicStorageClean instance;

    /**
     * True from schedule() until the clean step ends on any path; while true, further schedule()
     * calls return at once and stop() records a request.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Set by stop(); checked at the start of the run and before each uc or apk deletion, and
     * cleared together with running wherever the clean step exits.
     */
    private volatile AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * Lazily opened "periodic_storage_clean" preferences holding last_clean_time; step 4 opens the
     * same file again for last_report_time.
     */
    private SharedPreferences prefs;

    /**
     * Days that must pass between cleans; only a nonzero "interval" in config replaces it, so a
     * missing key keeps the previous value, 7 at start.
     */
    private static int cleanIntervalDays = 7;
    /**
     * Megabytes the external multimedia folder must exceed before whitelist-based deletion; the
     * default 400 MB is 400 * 1024 * 1024 = 419,430,400 bytes.
     */
    private static int multimediaThreshold = 400;
    /**
     * Megabytes the uc http cache must reach before its older half is deleted; 80 MB is 83,886,080
     * bytes, well inside int range.
     */
    private static int ucThreshold = 80;

    // 是否清理 UC
    private static boolean ucClean = false;
    // 是否清理 Skins
    private static boolean skinsClean = true;
    // 是否清理 OpenPlatform apk
    private static boolean openplatformApk = false;
    // 是否清理内部缓存
    private static boolean internalCache = false;
    // 是否清理外部缓存
    private static boolean externalCache = false;
    // 是否清理 nebula 录音缓存
    private static boolean nebulaDownloadClean = false;
    // 多媒体缓存清理白名单配置
    private static String multimediaWhitelist;
    // 是否清理 openplatform 下载目录中的非 apk 文件
    private static boolean openplatformClean = false;
    // nebula 使用了外部存储目录
    private static boolean h5AmrDownload = false;

    // 主开关
    private static boolean enabled = false;

    /**
     * Private so instances come only from getInstance().
     */
    private PeriodicStorageClean() {}

    /**
     * Looks up AuthService through the launcher context and returns the current user id, or null
     * when the service or its user info is absent; callers use it for the per-user multimedia
     * whitelist entry and uid-suffixed database names.
     */
    private static String getUserId7() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (authService != null && authService.getUserInfo() != null) {
            return authService.getUserInfo().getUserId();
        }

        return null;
    }

    /**
     * Returns the text before the first space after trimming, e.g. " /cache 2048" gives "/cache";
     * a line with no inner space makes substring throw, which the step-4 catch swallows silently.
     */
    private static String firstWord(String str) {
        String s = str.trim();
        return s.substring(0, s.indexOf(" "));
    }

    /**
     * 清理指定目录下名字不以".lock"结尾的文件或文件夹
     */
    private void cleanDirectoryExceptLocks(Application context, File file) {
        // Entries whose names end in ".lock" are filtered out and so survive, whether files or
        // directories; every other file goes to deleteFileOnly and every other directory to
        // deleteDirectory.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.getName().endsWith(".lock");
            }
        });
        // listFiles returns null for a path that is not a readable directory; both callers pass
        // the application's internal cache directory.
        for (File f: files) {
            if (f.isFile()) {
                FileUtils.deleteFileOnly(context, f, FileUtils.PathType.PATH_TYPE_INNER);
            } else if (f.isDirectory()) {
                FileUtils.deleteDirectory(context, f, FileUtils.PathType.PATH_TYPE_INNER);
            }
        }
    }


    /**
     * Joins entries as "path:size" separated by "|" and logs them as one behaviour event, e.g.
     * {"/a":"10","/b":"4"} becomes "/a:10|/b:4", in HashMap iteration order.
     */
    private static void reportSpecifiedDirStats(Map<String, String> dirStats) {
        // Returning on an empty map also keeps deleteCharAt below from being called with index -1.
        if (dirStats.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : dirStats.entrySet()) {
            stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append("|");
        }
        // Drops the trailing "|" left by the loop.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("StorageCleanMonitor");
        behavor.setSeedID("SpecifiedFileStatistic");
        behavor.addExtParam("specifiedDir", stringBuilder.toString());
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Returns the instance.
     *
     */
    public static PeriodicStorageClean getInstance() {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PeriodicStorageClean.class) {
                if (instance == null) {
                    instance = new PeriodicStorageClean();
                }
            }
        }

        return instance;
    }

    /**
     * Sums file lengths in bytes under filePath by recursion, skipping subdirectories whose
     * absolute path contains any of the fixed fragments below; applog directories are skipped
     * unless their path also contains "applogic".
     */
    public long getFolderSize(String filePath) {
        long length = 0;
        try{
            // listFiles gives null for a missing or unreadable path, and the exception that
            // follows is caught below, so the method returns whatever was summed so far, 0 for a
            // missing root.
            File[] fileLists = new File(filePath).listFiles();
            for (int i = 0, size = fileLists.length; i < size; i++) {
                if (fileLists[i].isDirectory()) {
                    String path = fileLists[i].getAbsolutePath();

                    if (path.contains("/alipay/com.eg.android.AlipayGphone/applog") && !path.contains("applogic"))  continue;

                    if (path.contains("/com.belrovia.wealth"))  continue;
                    if (path.contains("/com.taobao.mobile.dipei"))  continue;
                    if (path.contains("/com.mybank.android.phone"))  continue;
                    if (path.contains("/com.alipay.m.portal"))  continue;

                    // Each subdirectory's size comes from its own call, so a failure deep inside
                    // returns that subtree's partial sum without aborting the parent's loop.
                    length += getFolderSize(fileLists[i].getAbsolutePath());
                } else {
                    length += fileLists[i].length();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PeriodicStorageClean", "getFolderSize error", e);
        }
        return length;
    }

    /**
     * Parses the APResourceList config into id/type models, asks the image, file or video service
     * whether each resource is available locally, and returns a Bundle whose MRState value is like
     * "a:1##b:0", or "-1" when the config is empty, yields no entries or a query throws.
     */
    public Bundle getMultimediaResourceState() {
        LoggerFactory.getTraceLogger().info("PeriodicStorageClean", "obtainMultimediaCache");
        Bundle bundle = new Bundle();
        // The cyclical report delegate can call this outside a scheduled run, so the context and
        // config service may still need loading here.
        if (null == microContext) {
            microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        }
        if (null == configService) {
            configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());
        }
        final String mediaResourceList = configService.getConfig(CONFIG_KEY_MEDIA_RESOURCE_LIST);
        List<MultimediaResourceListModel> multimediaResourceListModels = null;
        if (!TextUtils.isEmpty(mediaResourceList)) {
            try {
                // A parse failure partway keeps the models already added, and those are still
                // checked below.
                JSONArray array = new JSONArray(mediaResourceList);
                int size = array.length();
                if (size > 0) {
                    multimediaResourceListModels = new ArrayList<MultimediaResourceListModel>(size);
                    JSONObject obj;
                    for (int i = 0; i < size; i++) {
                        obj =  array.getJSONObject(i);
                        // getString throws when "id" or "type" is missing, sending control to the
                        // catch with only the earlier entries in the list.
                        if (null != obj) {
                            String id = obj.getString("id");
                            String type = obj.getString("type");
                            multimediaResourceListModels.add(new MultimediaResourceListModel(id, type));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PeriodicStorageClean", "getMultimediaResourceState parse resource list error", e);
            }
        }

        if (null != multimediaResourceListModels) {
            StringBuilder keyValuePairs = new StringBuilder();
            try {
                // The three services are looked up once per call; a null service throws on its
                // first use, which the catch turns into "-1".
                MultimediaImageService mis = (MultimediaImageService) microContext.findServiceByInterface(MultimediaImageService.class.getName());
                MultimediaVideoService mvs = (MultimediaVideoService) microContext.findServiceByInterface(MultimediaVideoService.class.getName());
                MultimediaFileService mfs = (MultimediaFileService) microContext.findServiceByInterface(MultimediaFileService.class.getName());
                String value;
                int size = multimediaResourceListModels.size();
                for (int i = 0; i < size; i++) {
                    // Each entry starts as "0"; only a successful query sets "1", and unrecognised
                    // types stay "0".
                    value = "0";
                    MultimediaResourceListModel resourceListModel = multimediaResourceListModels.get(i);
                    String resourceType = resourceListModel.getType();
                    String resourceId = resourceListModel.getId();
                    if (!TextUtils.isEmpty(resourceType) && !TextUtils.isEmpty(resourceId)) {
                        if ("img".equalsIgnoreCase(resourceType)) {
                            // 查询图片是否本地可用
                            APImageOriginalQuery oriQuery = new APImageOriginalQuery(resourceId);
                            // The image lookup uses business id FRW.PREDL, the same id the clean
                            // step always adds to its multimedia whitelist.
                            oriQuery.businessId="FRW.PREDL";
                            APImageQueryResult imgQueryResult = mis.queryImageFor(oriQuery);
                            value = imgQueryResult != null && imgQueryResult.success ?"1":"0";
                        } else if ("file".equalsIgnoreCase(resourceType) || "audio".equalsIgnoreCase(resourceType)) {
                            // 查询文件是否本地可用
                            APFileQueryResult queryResult = mfs.queryCacheFile(resourceId);
                            // A miss in the plain file cache falls back to the encrypted cache
                            // before the resource counts as absent.
                            if (null != queryResult && queryResult.success) {
                                value = "1";
                            } else {
                                queryResult = mfs.queryEncryptCacheFile(resourceId);
                                if (null != queryResult && queryResult.success) {
                                    value = "1";
                                }
                            }
                        } else if ("video".equalsIgnoreCase(resourceType)) {
                            // 查询视频是否本地可用
                            if (mvs.isVideoAvailable(resourceId)) {
                                value = "1";
                            }
                        }
                        // Entries with an empty id or type append nothing; the others append
                        // "id:value", with "##" before every entry but the last index.
                        keyValuePairs.append(resourceId).append(":").append(value);
                        if (i != (size - 1)) {
                            keyValuePairs.append("##");
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PeriodicStorageClean", "getMultimediaResourceState check resource is in local error", e);
                // Any exception while querying discards the pairs built so far and reports "-1"
                // instead.
                bundle.putString(APM_KEY_STORAGE_MEDIA_RESOURCE_STATE, "-1");
                return bundle;
            }
            bundle.putString(APM_KEY_STORAGE_MEDIA_RESOURCE_STATE, keyValuePairs.toString());
        } else {
            bundle.putString(APM_KEY_STORAGE_MEDIA_RESOURCE_STATE, "-1");
        }

        return bundle;
    }

    /**
     * Guards the one-time registration of the cyclical report delegate in step 3; it is set before
     * registering, so registration is attempted at most once.
     */
    private boolean monitorRegistered;

    /**
     * Queues one task on AsyncTaskExecutor's timer to start 10 seconds later; running is set
     * before queuing, so further calls return until the clean step finishes.
     */
    public void schedule() {
        if (running.get()) {
            return;
        }

        running.set(true);
        AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
            @Override
            public void run() {
                // A stop() issued during the delay cancels the entire run, reporting steps
                // included, and resets both flags so schedule() can queue again.
                if (stopRequested.get()) {
                    running.set(false);
                    stopRequested.set(false);
                    return;
                }
                // 1. 获取配置
                {
                    // Reloaded on every run, so config changes take effect on the next scheduled
                    // run.
                    microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    try {
                        configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());

                        // Read even when the switch config is empty; the multimedia step deletes
                        // nothing unless this value is non-empty.
                        multimediaWhitelist = configService.getConfig("config_key_multimedia_whitelist");

                        // 主开关配置
                        String swtichConfig = configService.getConfig("AP_PERIODIC_STORAGE_CLEAN");

                        // With an empty switch config every static setting keeps its value from
                        // the previous run or its default, so enabled stays false on a first run.
                        if (!TextUtils.isEmpty(swtichConfig)) {
                            JSONObject obj = new JSONObject(swtichConfig);
                            // optBoolean returns false for absent keys, so each flag read here
                            // turns off unless the JSON sets it, skins included despite its true
                            // default; e.g. {"switch":true,"interval":3} enables a 3-day cycle
                            // with every clean flag off.
                            enabled = obj.optBoolean("switch");
                            int interval = obj.optInt("interval");
                            if (interval != 0) {
                                cleanIntervalDays = interval;
                            }
                            ucClean = obj.optBoolean("uc");
                            skinsClean = obj.optBoolean("skins");
                            openplatformApk = obj.optBoolean("openplatform_apk");
                            internalCache = obj.optBoolean("internalcache");
                            externalCache = obj.optBoolean("externalcache");
                            openplatformClean = obj.optBoolean("openplatform_clean", false);
                            nebulaDownloadClean = obj.optBoolean("nebuladownload_clean", false);
                            // Deleting the nebulaDownload folder needs both nebuladownload_clean
                            // and an h5_amr_download_path value equal to "yes" in any case.
                            if (nebulaDownloadClean) {
                                String amrPath = configService.getConfig("h5_amr_download_path");
                                if (!TextUtils.isEmpty(amrPath) && "yes".equalsIgnoreCase(amrPath)) {
                                    h5AmrDownload = true;
                                }
                            }

                            // The thresholds, like interval, change only for nonzero values, so 0
                            // or a missing key keeps the previous megabyte limit.
                            int tmp = obj.optInt("multimedia_threshold");
                            if (tmp != 0) {
                                multimediaThreshold = tmp;
                            }

                            tmp = obj.optInt("uc_threshold");
                            if (tmp != 0) {
                                ucThreshold = tmp;
                            }

                        }
                    } catch (Throwable ignored) {
                        // A config failure is only logged; the clean step still runs with whatever
                        // settings are already stored.
                        LoggerFactory.getTraceLogger().error("PeriodicStorageClean", "PeriodicStorageClean syncConfig error", ignored);
                    }
                }

                // 2. 开始清理
                cleanStep:
                try {
                	
                    // Each "break cleanStep" leaves only the try block, so steps 3 and 4 still run
                    // after a disabled, too-early or stopped clean; every break resets both flags
                    // first.
                    if (!enabled) {
                        running.set(false);
                        stopRequested.set(false);
                        LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean main switch if off");
                        break cleanStep;
                    }

                    if (prefs == null) {
                        prefs = microContext.getApplicationContext().getSharedPreferences("periodic_storage_clean", Context.MODE_PRIVATE);
                    }

                    // The default 0 makes the first enabled run clean at once; with a 7-day
                    // interval and a clean 3 days ago, 3 < 7 and the step exits.
                    long lastCleanTime = prefs.getLong("last_clean_time", 0L);

                    if ((System.currentTimeMillis() - lastCleanTime) < TimeUnit.DAYS.toMillis(cleanIntervalDays)) {
                        running.set(false);
                        stopRequested.set(false);
                        break cleanStep;
                    }

                    Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();

                    // Skins and uc cleaning both hang off the internal files directory; the uc
                    // cache sits under its parent, the app data directory.
                    File fileDir = application.getFilesDir();
                    if (fileDir != null) {
                        if (skinsClean) {
                            File skinDir = new File(fileDir, "skins");
                            if (skinDir.isDirectory()) { // 目录或文件不存在不清理
                                FileUtils.deleteDirectory(application, skinDir, FileUtils.PathType.PATH_TYPE_INNER);
                            }
                        }

                        if (ucClean) {
                            File ucCacheDir = fileDir.getParentFile();
                            ucCacheDir = new File(ucCacheDir, "app_core_ucmobile" + File.separator + "cache" + File.separator + "httpcache");

                            if (ucCacheDir.exists()) {
                                // Files are listed only once the cache reaches ucThreshold MB;
                                // entries whose name contains "index" are never candidates for
                                // deletion.
                                if (getFolderSize(ucCacheDir.getAbsolutePath()) >= (ucThreshold * 1024 * 1024)) {
                                    File[] ucCaches = ucCacheDir.listFiles(new FileFilter() {
                                        @Override
                                        public boolean accept(File file) {
                                            String name = file.getName();
                                            return !TextUtils.isEmpty(name) && !name.contains("index");
                                        }
                                    });
                                    List<File> ucCacheList = new LinkedList<File>();

                                    Collections.addAll(ucCacheList, ucCaches);
                                    // Sorting by ascending lastModified puts the oldest first, so
                                    // the loop targets the oldest half: 9 candidates give 9 / 2 =
                                    // 4 deletions, 1 gives none, and directories in that half are
                                    // skipped but still counted.
                                    Collections.sort(ucCacheList, new Comparator<File>() {
                                        @Override
                                        public int compare(File lhs, File rhs) {
                                            return Long.compare(lhs.lastModified(), rhs.lastModified());
                                        }
                                    });

                                    // 获取列表一半的文件用于删除
                                    int ucCacheCount = ucCacheList.size();
                                    int ucCacheCleanCount = ucCacheCount / 2;
                                    for (int i = 0; i < ucCacheCleanCount; i++) {
                                        File cacheFile = ucCacheList.get(i);
                                        if (cacheFile != null && cacheFile.isFile()) {
                                            // Stop is checked before each deletion, so a stop
                                            // leaves the remaining files and does not record
                                            // last_clean_time.
                                            if (stopRequested.get()) {
                                                running.set(false);
                                                stopRequested.set(false);

                                                LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean stop");
                                                break cleanStep;
                                            }

                                            FileUtils.deleteFileOnly(application, cacheFile, FileUtils.PathType.PATH_TYPE_INNER);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 内部缓存 /data/data/packagename/cache
                    File cacheDir = application.getCacheDir();
                    // Internal cache cleaning keeps ".lock" entries through
                    // cleanDirectoryExceptLocks, while the external cache goes to
                    // FileUtils.cleanDirectory with the external path type.
                    if (cacheDir != null && cacheDir.exists() && internalCache) {
                        cleanDirectoryExceptLocks(application, cacheDir);
                    }

                    // 外部缓存 /storage/emulated/0/Android/data/packagename/cache
                    File externalCacheDir = application.getExternalCacheDir();
                    if (externalCacheDir != null && externalCacheDir.exists() && externalCache) {
                        FileUtils.cleanDirectory(application, externalCacheDir, FileUtils.PathType.PATH_TYPE_EXTERNAL);
                    }

                    // getExternalFilesDir(null) may be null when external storage is unavailable,
                    // which skips the openplatform and nebulaDownload steps.
                    File externalDir = application.getExternalFilesDir(null);
                    if (externalDir != null && externalDir.exists()) {
                        if (openplatformClean) {
                            // The two openplatform flags split the downloads folder: this branch
                            // passes every non-".apk" entry to deleteFileOnly, and the next branch
                            // handles ".apk" files.
                            String path = externalDir.getAbsolutePath() + File.separator + "com.alipay.android.phone.openplatform" + File.separator + "downloads";
                            File target = new File(path);
                            if (target.exists()) {
                                File[] files = new File(path).listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                        return !pathname.getName().endsWith(".apk");
                                    }
                                });

                                for (File f : files) {
                                    FileUtils.deleteFileOnly(application, f, FileUtils.PathType.PATH_TYPE_EXTERNAL);
                                }
                            }


                        }
                        // openplatform/downloads 目录下的 apk 文件
                        if (openplatformApk) {
                            String path = externalDir.getAbsolutePath() + File.separator + "com.alipay.android.phone.openplatform" + File.separator + "downloads";
                            File target = new File(path);
                            if (target.exists()) {
                                File[] files = new File(path).listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                        // Apk files whose name starts with the fixed
                                        // upgrade-package prefix are never candidates.
                                        return pathname.getName().endsWith(".apk") && !pathname.getName().startsWith("AlipayUpgradePkg");
                                    }
                                });

                                for (File f : files) {
                                    if (stopRequested.get()) {
                                        running.set(false);
                                        stopRequested.set(false);
                                        LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean stop");
                                        break cleanStep;
                                    }
                                    long lastModified = f.lastModified();

                                    // Only apks last modified at least 7 days ago are deleted;
                                    // this age is fixed and independent of cleanIntervalDays, so a
                                    // file modified 5 days ago survives this run.
                                    if (System.currentTimeMillis() - lastModified < TimeUnit.DAYS.toMillis(7)) {
                                        LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean do not delete "
                                            + f.getName() + " less than 7 days");
                                    } else {
                                        LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean delete "
                                            + f.getName() + " in com.alipay.android.phone.openplatform/downloads");
                                        FileUtils.deleteFileOnly(application, f, FileUtils.PathType.PATH_TYPE_EXTERNAL);
                                    }

                                }
                            }
                        }


                        // nebula 录音文件
                        if (nebulaDownloadClean && h5AmrDownload) {
                            // deleteDirectory is called on the downloads path without first
                            // checking that it exists.
                            String fileNebulaDir = externalDir.getAbsolutePath() + File.separator + "nebulaDownload" + File.separator + "downloads";
                            FileUtils.deleteDirectory(application, new File(fileNebulaDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        }
                    }

                    // 清理 alipay 多媒体占用的数据大小
                    File externalDirSDCard = Environment.getExternalStorageDirectory();
                    // Measured under the shared external storage root rather than the app-specific
                    // directory; length stays 0 when the folder is missing, so nothing is deleted
                    // then.
                    File alipayExternalDir = new File(externalDirSDCard, "alipay");
                    File multimediaExternalDir = new File(alipayExternalDir, "multimedia");

                    long length = 0;
                    if (multimediaExternalDir.exists() && multimediaExternalDir.isDirectory()) {
                        length = getFolderSize(multimediaExternalDir.getAbsolutePath());
                    }
                    // With the default 400 MB threshold, 500 MB of media passes; the whitelist
                    // JSON must hold "allow" and "whitelist", since getString and getJSONArray
                    // throw otherwise and end the clean without recording last_clean_time.
                    if (!TextUtils.isEmpty(multimediaWhitelist) && length > (multimediaThreshold * 1024 * 1024)) {
                        JSONObject multimediaWhitelistObj = new JSONObject(multimediaWhitelist);
                        String allow = multimediaWhitelistObj.getString("allow");
                        LoggerFactory.getTraceLogger().debug("PeriodicStorageClean", "PeriodicStorageClean allow clean multimedia cache = " + allow);
                        if ("true".equalsIgnoreCase(allow)) {
                            if (null == microContext) {
                                microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                            }
                            MultimediaCacheService multimediaCacheService = (MultimediaCacheService) microContext.findServiceByInterface(MultimediaCacheService.class.getName());
                            // Without the cache service the run ends without recording a clean
                            // time, so the next run tries again.
                            if (multimediaCacheService == null) {
                                running.set(false);
                                stopRequested.set(false);
                                break cleanStep;
                            }

                            // This set is passed to deleteCache and holds fixed business ids, the
                            // current user's social_icon entry when a user id exists, ids found by
                            // the query below and configured ids.
                            Set<String> whiteSet = new HashSet<String>();
                            whiteSet.add("FRW.PREDL");
                            String currentUid7 = getUserId7();
                            if (!TextUtils.isEmpty(currentUid7)) {
                            	whiteSet.add("social_icon_" + currentUid7);
                            }
                            // The cache query may fail; the whitelist is then built from the fixed
                            // and configured ids only.
                            try {
                                APCacheParams params = new APCacheParams();
                                // 查询的缓存类型
                            	params.cleanTypes = 86;
                                Map<String, APCacheResult> subBizMap = multimediaCacheService.queryCacheInfos(params, null);
                                if (subBizMap != null) {
                                    for (Map.Entry<String, APCacheResult> entry : subBizMap.entrySet()) {
                                        String key = entry.getKey();
                                        // Entries whose key begins with MultiCleanTag's personal
                                        // or group prefix have their businessId added to the
                                        // whitelist.
                                        if (!TextUtils.isEmpty(key) && (key.startsWith(MultiCleanTag.ID_PERSONAL_PREFIX) || key.startsWith(MultiCleanTag.ID_GROUP_PREFIX))) {
                                            whiteSet.add(entry.getValue().businessId);
                                        }
                                    }
                                }
                            } catch (Throwable exception) {
                                // 查询失败时忽略
                            }

                            whiteSet.add("wallet_home");
                            whiteSet.add("O2O_TPL");
                            
                            JSONArray jsonArray = multimediaWhitelistObj.getJSONArray("whitelist");

                            List<String> list = null;
                            if (jsonArray != null) {
                                int len=jsonArray.length();
                                if (len > 0) {
                                    list = new ArrayList<String>(len);
                                    for (int i = 0; i < len; i++) {
                                        // Each array element is cast to String; a non-string
                                        // element throws ClassCastException and ends the clean
                                        // through the outer catch.
                                        list.add((String)jsonArray.get(i));
                                    }
                                }
                            }

                            if (list != null && list.size() > 0) {
                                int size = list.size();
                                if (size > 0) {
                                    for (int i = 0; i < size; ++i) {
                                        whiteSet.add(list.get(i));
                                    }
                                }
                            }

                            // Hands the assembled whitelist, Integer.MAX_VALUE and a caller tag to
                            // the multimedia cache service.
                            multimediaCacheService.deleteCache(whiteSet, Integer.MAX_VALUE, "PerioidicStorageClean");
                        }
                    }

                    // 跟新上一次清理时间
                    prefs.edit().putLong("last_clean_time", System.currentTimeMillis()).apply();

                    //Execution completed
                    running.set(false);
                    // Reaching here means no break or exception occurred; the clean time was just
                    // saved with apply(), and clearing both flags lets schedule() queue another
                    // run.
                    stopRequested.set(false);
                } catch (Throwable ignored) {
                    // Any failure resets the flags without recording last_clean_time, so the whole
                    // clean is retried on the next scheduled run.
                    stopRequested.set(false);
                    running.set(false);

                    LoggerFactory.getTraceLogger().error("PeriodicStorageClean", "PeriodicStorageClean startClean error", ignored);
                }

                // 3. 注册 tianyan
                {
                    // Registered on the first run that reaches here; the delegate answers each
                    // cyclical report with a freshly built getMultimediaResourceState bundle.
                    if (!monitorRegistered) {
                        monitorRegistered = true;
                        TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainMultimediaCache", new TianyanMonitorDelegator.CyclicalReportDelegate() {
                            @Override
                            public Bundle onCyclicalReport(String controlPoint, Context infoToCollect, long maxBlockTime) {
                                return getMultimediaResourceState();
                            }
                        });
                    }
                }

                // 4. 定时上报 dir 状态
                {
                    // 4.1 一些准备工作
                    if (microContext == null) {
                        microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    }
                    // Same preferences file as the clean step, opened again here because prefs
                    // stays null when the clean step exits early.
                    SharedPreferences preferences = microContext.getApplicationContext().getSharedPreferences("periodic_storage_clean", Context.MODE_PRIVATE);
                    if (preferences == null) {
                        return;
                    }

                    // 4.2 检查上报时间是否到了
                    long lastReportTime = preferences.getLong("last_report_time", -1);
                    // The default -1 lets the first run report; afterwards reports are at least 6
                    // hours apart, so a report 2 hours ago makes this run return.
                    if (System.currentTimeMillis() - lastReportTime < TimeUnit.HOURS.toMillis(6)) {
                        return;
                    }

                    // 4.3 从配置获取路径信息
                    if (configService == null) {
                        configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());
                    }
                    Map<String, Integer> dirToCheck = null;
                    Set<String> specifiedDirs = null;
                    Map<String, String> databases = null;

                    try {
                        // Expected as {"switch":true,"list":[{"dir":...,"size":MB}]}; entries with
                        // an empty dir or a size of 0 or less are dropped.
                        String oversizeDirListConfig = configService.getConfig("config_key_oversize_dir_list");
                        if (!TextUtils.isEmpty(oversizeDirListConfig)) {
                            JSONObject oversizeDirListObj = new JSONObject(oversizeDirListConfig);
                            if (oversizeDirListObj.getBoolean("switch")) {
                                dirToCheck = new HashMap<String, Integer>();
                                JSONArray listArray = oversizeDirListObj.getJSONArray("list");
                                int size = listArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject item = (JSONObject) listArray.get(i);
                                    String dirName = item.getString("dir");
                                    int sizeLimit = item.getInt("size");
                                    if (!TextUtils.isEmpty(dirName) && sizeLimit > 0) {
                                        dirToCheck.put(dirName, sizeLimit);
                                    }
                                }
                            }
                        }


                        // Holds "inner", "data", "alipay" and "database" arrays; each path is
                        // joined to its base directory by plain string concatenation.
                        String specifiedDirListConfig = configService.getConfig("config_key_specified_dir_list");
                        if (!TextUtils.isEmpty(specifiedDirListConfig)) {
                            JSONObject specifiedDirListObj = new JSONObject(specifiedDirListConfig);
                            if (specifiedDirListObj.getBoolean("switch")) {
                                specifiedDirs = new HashSet<String>();
                                databases = new HashMap<String, String>();

                                // 4.3.1 内部缓存文件路径
                                JSONArray innerArray = specifiedDirListObj.getJSONArray("inner");
                                File cacheDir = microContext.getApplicationContext().getCacheDir();
                                // The parent of the internal cache directory is the app data
                                // directory, so "inner" paths are appended to it.
                                String internalCacheParent = cacheDir.getParent();
                                int size = innerArray.length();
                                for (int i = 0; i < size; ++i) {
                                    String middlePath = ((JSONObject) innerArray.get(i)).getString("path");
                                    if (!TextUtils.isEmpty(middlePath)) {
                                        specifiedDirs.add(internalCacheParent + middlePath);
                                    }
                                }

                                // 4.3.2 文件缓存文件路径
                                JSONArray dataArray = specifiedDirListObj.getJSONArray("data");
                                File externalCacheDir = microContext.getApplicationContext().getExternalCacheDir();
                                // getExternalCacheDir() can return null; the exception that
                                // follows is caught below and abandons this report.
                                String externalCacheParent = externalCacheDir.getParent();
                                size = dataArray.length();
                                for (int i = 0; i < size; ++i) {
                                    String middlePath = ((JSONObject) dataArray.get(i)).getString("path");
                                    if (!TextUtils.isEmpty(middlePath)) {
                                        specifiedDirs.add(externalCacheParent + middlePath);
                                    }
                                }

                                // 4.3.3 外部存储 alipay 目录下文件
                                String sdCardState = Environment.getExternalStorageState();
                                // The "alipay" array is read only when external storage is
                                // mounted; its paths are appended to a folder named after the
                                // package under the external storage root.
                                if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
                                    JSONArray alipayArray = specifiedDirListObj.getJSONArray("alipay");
                                    String alipayDir = Environment.getExternalStorageDirectory() + File.separator
                                            + "alipay" + File.separator + microContext.getApplicationContext().getPackageName();
                                    size = alipayArray.length();
                                    for (int i = 0; i < size; i++) {
                                        String middlePath = ((JSONObject) alipayArray.get(i)).getString("path");
                                        if (!TextUtils.isEmpty(middlePath)) {
                                            specifiedDirs.add(alipayDir + middlePath);
                                        }
                                    }
                                }

                                // 4.3.4 专有目录下 db 文件大小
                                JSONArray databaseArray = specifiedDirListObj.getJSONArray("database");
                                size = databaseArray.length();
                                final String userId = getUserId7();
                                for (int i = 0; i < size; i++) {
                                    JSONObject item = (JSONObject) databaseArray.get(i);
                                    String dbName = item.getString("path");
                                    // With "uid" true the stored name gets the user id appended,
                                    // while the map key stays the configured name.
                                    databases.put(dbName, item.optBoolean("uid", false) ? dbName + userId : dbName);
                                }
                            }
                        }


                    } catch (Exception e) {
                        // Any config error abandons the report without touching last_report_time,
                        // so it is retried on the next run.
                        e.printStackTrace();
                        return;
                    }

                    // Database sizes are gathered only inside the specified-dir branch, so they
                    // need at least one path in specifiedDirs.
                    boolean checkDir = dirToCheck != null && dirToCheck.size() != 0;
                    boolean checkSpecifiedDir = specifiedDirs != null && specifiedDirs.size() != 0;

                    if (checkDir || checkSpecifiedDir) {
                        try {
                            // 4.4 获取数据目录
                            Class processorClass = Class.forName("com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor");
                            Object processor = processorClass.newInstance();
                            Method method = processorClass.getMethod("getOverview", Context.class);
                            // The returned text is read line by line below and turned into a map
                            // from full path to size.
                            String result = (String) method.invoke(processor, microContext.getApplicationContext());
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }

                            // 4.5 解析获取结果
                            Map<String, String> pathSizeMap = new HashMap<String, String>();

                            // Commas, "=" and "|" are removed so a size written as "1,024" parses
                            // as 1024 and only names, spaces and sizes remain.
                            String replace = result.replaceAll(",", "");
                            replace = replace.replaceAll("=", "");
                            replace = replace.replaceAll("^", "");
                            replace = replace.replaceAll("\\|", "");

                            String[] infoArray = replace.split("\\n");
                            String firstPath = "";
                            String secondPath = "";
                            String thirdPath = "";
                            StringBuilder fullPath;
                            // Leading spaces set the depth: lines "/a 10", " /b 4" and "c 1" give
                            // keys /a, /a/b and /a/b/c; a shallower line clears the deeper levels,
                            // and lines with "/" anywhere else are skipped.
                            for (String info : infoArray) {
                                fullPath = new StringBuilder();

                                String otherPath = "";
                                if (info.startsWith("/")) {
                                    firstPath = firstWord(info);
                                    secondPath = "";
                                    thirdPath = "";
                                    otherPath = "";
                                } else if (info.startsWith(" /")) {
                                    secondPath = firstWord(info);
                                    otherPath = "";
                                    thirdPath = "";
                                } else if (info.startsWith("  /")) {
                                    thirdPath = firstWord(info);
                                    otherPath = "";
                                } else if (!info.contains("/")) {
                                    otherPath = "/" + info.trim().split(" ")[0];
                                } else {
                                    continue;
                                }

                                fullPath.append(firstPath).append(secondPath).append(thirdPath).append(otherPath);
                                // The size is the text after the last space, stored with its
                                // leading space and trimmed when read.
                                String fullPathSizePair = info.substring(info.lastIndexOf(" "), info.length());
                                String path = fullPath.toString();
                                pathSizeMap.put(path, fullPathSizePair);
                            }

                            // 4.6 检查文件是否超过配置设置的上限
                            if (checkDir) {
                                Map<String, String> params = new HashMap<String, String>();
                                for (Map.Entry<String, Integer> entry : dirToCheck.entrySet()) {
                                    String dirName = entry.getKey();
                                    if (pathSizeMap.containsKey(dirName)) {
                                        // The size is taken as bytes and converted to MB, so
                                        // 157,286,400 bytes gives 150.0 MB, which exceeds a 100 MB
                                        // limit by 50.0.
                                        Integer length = Integer.parseInt(pathSizeMap.get(dirName).trim());
                                        Integer sizeLimit = entry.getValue();
                                        double dirSize = length / 1024.0 / 1024.0;
                                        if (dirSize > sizeLimit) {
                                            int precision = 2;
                                            // 保留两位小数，四舍五入
                                            BigDecimal big = new BigDecimal(dirSize);
                                            float sz = big.setScale(precision, 4).floatValue();

                                            String message = dirName + "目录超过了上限，当前大小" + String.valueOf(sz) + "MB，上限" + sizeLimit + "MB，超过了" + (sz - sizeLimit) + "MB";

                                            params.put("message", message);
                                            params.put("dirname", dirName);

                                            if (microContext == null) {
                                                microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                            }
                                            File internalCache = microContext.getApplicationContext().getCacheDir();
                                            // An over-limit directory whose path equals the
                                            // internal cache path is also cleaned at once, keeping
                                            // ".lock" entries.
                                            if (dirName.equalsIgnoreCase(internalCache.getAbsolutePath())) {
                                                cleanDirectoryExceptLocks(microContext.getApplicationContext(), internalCache);
                                            }

                                        }
                                    }
                                }

                                // One apm event is sent only when at least one directory exceeded
                                // its limit.
                                if (params.size() > 0) {
                                    LoggerFactory.getMonitorLogger().apm("storage", "size", (Throwable) null, params);
                                }
                            }


                            // 4.7 检查专有目录下文件大小
                            if (checkSpecifiedDir) {
                                Map<String, String> specifiedDirStats = new HashMap<String, String>();

                                for (String dirName : specifiedDirs) {
                                    // Only configured paths that appear in the parsed overview are
                                    // reported, with their size string as parsed.
                                    if (pathSizeMap.containsKey(dirName)) {
                                        String length = pathSizeMap.get(dirName).trim();
                                        specifiedDirStats.put(dirName, length);
                                    }
                                }

                                // 4.7.2 检查数据库大小
                                if (databases.size() > 0) {
                                    Application application = microContext.getApplicationContext();
                                    // Each database's size adds the lengths of its four files;
                                    // File.length() gives 0 for a missing file, so absent
                                    // companion files add nothing.
                                    String[] databaseExtensions = {".db", ".db-encrypt", ".db-shm", ".db-wal"};
                                    long size;
                                    for (Map.Entry<String, String> entry : databases.entrySet()) {
                                        size = 0L;
                                        for (String extension : databaseExtensions) {
                                            size += application.getDatabasePath(entry.getValue() + extension).length();
                                        }
                                        // Stats are keyed by the configured name, not by the
                                        // uid-suffixed file name.
                                        specifiedDirStats.put(entry.getKey(), String.valueOf(size));
                                    }
                                }

                                if (specifiedDirStats.size() > 0) {
                                    reportSpecifiedDirStats(specifiedDirStats);
                                }
                            }

                            // 4.8 更新时间
                            preferences.edit().putLong("last_report_time", System.currentTimeMillis()).apply();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }, "PeriodicStorageClean", TimeUnit.SECONDS.toMillis(10));
    }

    /**
     * Records a stop only while a run is pending or cleaning; the task acts on it at its start or
     * before its next uc or apk deletion.
     */
    public void stop() {
        if (running.get()) {
            stopRequested.set(true);
        }
    }

    /**
     * Holds one id/type pair parsed from the APResourceList config.
     */
    private static class MultimediaResourceListModel {
        private String id;
        private String type;

        public MultimediaResourceListModel(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
