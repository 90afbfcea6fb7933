/*
 * Holds the pre-download tuning values as mutable statics with built-in defaults, and refreshes
 * them from the app's ConfigService on each syncConfig call. Each remote key overrides its field
 * only when its value is non-empty, so absent keys leave the last value in place. getDownloadDelay
 * refreshes first and then picks a random delay from the MIN_DELAY and MAX_DELAY range, and other
 * code reads the fields directly, for example FG_INTERVAL as seconds.
 */
package com.alipay.android.resourcemanager.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.Random;

public class ResourceConfig {

    public static final String TAG = "ResourcePreDownloader";

    public static final String MULTIMEDIA_KEY = "FRW.PREDL";

    public static final String RES_TYPE_FILE = "file";

    public static final String RES_TYPE_IMAGE = "img";

    public static final String RES_TYPE_AUDIO = "audio";

    public static final String RES_TYPE_VIDEO = "video";

    public static final int NET_INVALID = 1;

    public static final int NET_2G = 2;

    public static final int NET_3G = 3;

    public static final int NET_4G = 4;

    public static final int NET_WIFI = 5;

    public static final String NEED_HTTPS_KEY = "AP_RPD_NEED_HTTPS";

    public static final String STOP_KEY = "AP_RPD_STOP";

    public static final String MAX_BATCH_DOWNLOAD_KEY = "AP_RPD_MAX_BATCH_DOWNLOAD";

    public static final String MAX_ERROR_RETRY_TIMES_KEY = "AP_RPD_MAX_ERROR_RETRY_TIMES";

    public static final String MAX_EXTRA_RETRY_TIMES_KEY = "AP_RPD_MAX_EXTRA_RETRY_TIMES";

    public static final String SYNC_DOWNLOAD_DELAY_KEY = "AP_RPD_DELAY";

    public static final String FG_INTERVAL_KEY         = "AP_RPD_FG_INTERVAL";         //小于该间隔时间切回前端，不做更新检查

    public static final String LARGE_FILE_EVERYDAY_RETRY_TIMES_KEY = "AP_RPD_LARGE_MAX_RETRY_TIMES";

    public static final String LARGE_FILE_TOTAL_RETRY_TIMES_KEY = "AP_RPD_LARGE_TOTAL_RETRY_TIMES";

    public static final String LARGE_FILE_SAVE_PATH_KEY = "AP_RPD_LARGE_SAVE_PATH";

    public static boolean NEED_HTTPS = true;

    public static boolean DOWNLOADER_STOP = false;

    public static int MAX_BATCH_DOWNLOAD = 50;

    public static int MAX_ERROR_RETRY_TIMES = 3;

    public static int MAX_EXTRA_RETRY_TIMES = 1;

    public static int MIN_DELAY = 1;

    /**
     * Seconds; with MIN_DELAY it bounds the random delay in getDownloadDelay, 30 * 60 giving up to
     * half an hour.
     */
    public static int MAX_DELAY = 30 * 60;

    /**
     * Seconds; the foreground receiver multiplies it by 1000 ms, so the default 1800 means a
     * 30-minute threshold.
     */
    public static int FG_INTERVAL = 30 * 60;

    public static int LARGE_FILE_EVERYDAY_RETRY_TIMES = 1;

    public static int LARGE_FILE_TOTAL_RETRY_TIMES = 3;

    public static String LARGE_FILE_SAVE_PATH = null;

    /**
     * Reads the config again on each call, then returns milliseconds: nextInt(MAX_DELAY) gives 0
     * to MAX_DELAY - 1, so defaults 1 and 1800 yield 1 to 1800 seconds, i.e. 1000 to 1800000 ms.
     * nextInt throws if MAX_DELAY is zero or negative.
     */
    public static int getDownloadDelay() {
        syncConfig();
        return (MIN_DELAY + new Random().nextInt(MAX_DELAY)) * 1000;
    }

    /**
     * 获取配置信息
     */
    public static void syncConfig() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        // One try covers every key, so a failure such as a non-numeric value stops the reads that
        // follow while fields already set keep their new values; the error is logged and the debug
        // line below still runs.
        try {
            ConfigService configService = (ConfigService) microApplicationContext
                .findServiceByInterface(ConfigService.class.getName());

            // 是否启用https
            String needHttps = configService.getConfig(NEED_HTTPS_KEY);
            if (!TextUtils.isEmpty(needHttps)) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other
                // non-empty text turns the flag off.
                NEED_HTTPS = Boolean.valueOf(needHttps);
            }

            //下载是否熔断
            String stop = configService.getConfig(STOP_KEY);
            if (!TextUtils.isEmpty(stop)) {
                DOWNLOADER_STOP = Boolean.valueOf(stop);
            }

            //单批最大下载数
            String maxBatch = configService.getConfig(MAX_BATCH_DOWNLOAD_KEY);
            if (!TextUtils.isEmpty(maxBatch)) {
                MAX_BATCH_DOWNLOAD = Integer.valueOf(maxBatch);
            }

            //错误重试最大次数
            String maxErrorRetryTimes = configService.getConfig(MAX_ERROR_RETRY_TIMES_KEY);
            if (!TextUtils.isEmpty(maxErrorRetryTimes)) {
                MAX_ERROR_RETRY_TIMES = Integer.valueOf(maxErrorRetryTimes);
            }

            //额外重试最大次数
            String maxExtraRetryTimes = configService.getConfig(MAX_EXTRA_RETRY_TIMES_KEY);
            if (!TextUtils.isEmpty(maxExtraRetryTimes)) {
                MAX_EXTRA_RETRY_TIMES = Integer.valueOf(maxExtraRetryTimes);
            }

            String delayString = configService.getConfig(SYNC_DOWNLOAD_DELAY_KEY);
            if (!TextUtils.isEmpty(delayString)) {
                // Expects a JSON object with minDelay and maxDelay as seconds, e.g.
                // {"minDelay":"5","maxDelay":"600"}; a missing member gives null, which
                // Integer.valueOf rejects with an exception.
                JSONObject jsonObject = JSONObject.parseObject(delayString);
                String minDelay = jsonObject.getString("minDelay");
                String maxDelay = jsonObject.getString("maxDelay");
                // MIN_DELAY is stored before maxDelay is parsed, so a bad maxDelay leaves a new
                // minimum paired with the old maximum.
                MIN_DELAY = Integer.valueOf(minDelay);
                MAX_DELAY = Integer.valueOf(maxDelay);
            }

            String fgInterval = configService.getConfig(FG_INTERVAL_KEY);
            if (!TextUtils.isEmpty(fgInterval)) {
                FG_INTERVAL = Integer.valueOf(fgInterval);
            }

            String everydayRetry = configService.getConfig(LARGE_FILE_EVERYDAY_RETRY_TIMES_KEY);
            if (!TextUtils.isEmpty(everydayRetry)) {
                LARGE_FILE_EVERYDAY_RETRY_TIMES = Integer.valueOf(everydayRetry);
            }

            String totalRetry = configService.getConfig(LARGE_FILE_TOTAL_RETRY_TIMES_KEY);
            if (!TextUtils.isEmpty(totalRetry)) {
                LARGE_FILE_TOTAL_RETRY_TIMES = Integer.valueOf(totalRetry);
            }

            // Unlike the other keys, this one is assigned without an emptiness check, so a missing
            // key resets the path to whatever getConfig returns.
            LARGE_FILE_SAVE_PATH = configService.getConfig(LARGE_FILE_SAVE_PATH_KEY);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, Log.getStackTraceString(e));
        }

        LoggerFactory.getTraceLogger().debug(
            TAG,
            "NEED_HTTPS " + NEED_HTTPS + " MAX_BATCH_DOWNLOAD = " + MAX_BATCH_DOWNLOAD
                + " MAX_ERROR_RETRY_TIMES = " + MAX_ERROR_RETRY_TIMES
                + " MAX_EXTRA_RETRY_TIMES = " + MAX_EXTRA_RETRY_TIMES
                + " LARGE_FILE_SAVE_PATH = " + LARGE_FILE_SAVE_PATH
                + " LARGE_FILE_EVERYDAY_RETRY_TIMES = " + LARGE_FILE_EVERYDAY_RETRY_TIMES
                + " LARGE_FILE_TOTAL_RETRY_TIMES = " + LARGE_FILE_TOTAL_RETRY_TIMES
                + " DOWNLOADER_STOP = " + DOWNLOADER_STOP + " FG_INTERVAL = " + FG_INTERVAL
                + " MIN_DELAY = " + MIN_DELAY + " MAX_DELAY = " + MAX_DELAY);

    }

}
