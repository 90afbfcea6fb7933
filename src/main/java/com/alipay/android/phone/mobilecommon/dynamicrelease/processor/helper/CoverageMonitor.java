/*
 * Sends a coverage log at most once per calendar day, or again whenever the user tag changes, or
 * at once when forced. The decision reads and updates a date string and a user tag in a private
 * SharedPreferences file. When a report is due, monitorCoverage2 builds one map from several
 * sources: upgrade settings from the same file, large cache file sizes from addLargeCacheFileInfo,
 * the hotpatch version and the applied-resource map from the database. It then hands that map to
 * the behaviour logger.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 动态部署相关监控信息
 */
public final class CoverageMonitor {
    /**
     * The key has day granularity: every call on the same day formats to the same string, so only
     * a change of day triggers an unforced report.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Synchronized on the class, so two callers cannot both read an old date and both report. A
     * forced call skips the checks but still stores today's date, so a later unforced call that
     * day reports only if the tag changed.
     */
    public static synchronized void monitorCoverage2(Context context, boolean forceMonitor) {
        TraceLogger.i("DynamicRelease", "monitorCoverage(immediately=" + forceMonitor + ")");

        // 强制上报时立即上报；否则仅在日期变化或 userTag 变化时上报
        String currDate = dateFormat.format(new Date());
        String userTag = StrategyFactory.getInstance(context).getUserTag();
        boolean monitor = false;
        String spName = "DynamicReleaseTools";
        String keyDate = "monitor_coverage";
        String keyUserTag = "user_tag";
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,
            Context.MODE_PRIVATE);
        if (forceMonitor) {
            sharedPreferences.edit().putString(keyDate, currDate).commit();
            monitor = true;
        } else {
            String storedDate = sharedPreferences.getString(keyDate, "");
            monitor = !StringUtil.equals(currDate, storedDate);
            if (monitor) {
                sharedPreferences.edit().putString(keyDate, currDate).commit();
            }
            String storedTag = sharedPreferences.getString(keyUserTag, null);
            // A null current tag never triggers a report. A non-null tag that differs from the
            // stored one, including when none is stored yet, is saved and forces a report even if
            // the date matched.
            if (userTag != null && !userTag.equals(storedTag)) {
                sharedPreferences.edit().putString(keyUserTag, userTag).commit();
                monitor = true;
            }
        }

        if (monitor) {
            Map<String, String> coverageLogParams = new HashMap<>();
            coverageLogParams.put("Coverage", "Start");
            // The tag and both upgrade values may be null when nothing is stored; HashMap accepts
            // null values.
            coverageLogParams.put(keyUserTag, userTag);
            coverageLogParams.put("client_upgrade_type",
                sharedPreferences.getString("client_upgrade_type", null));
            coverageLogParams.put("client_upgrade_version",
                sharedPreferences.getString("client_upgrade_version", null));
            // A missing wifi_interval is reported as "0".
            coverageLogParams.put(
                "wifi_interval",
                Long.toString(sharedPreferences.getLong(
                    "wifi_interval", 0)));

            // 输出外部存储中过大的缓存文件信息
            addLargeCacheFileInfo(coverageLogParams);

            // 输出 Hotpatch 版本号
            String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            // A hotpatch version that is empty or exactly "0" is left out of the report.
            if (!TextUtils.isEmpty(hotpatchVersion) && !TextUtils.equals("0", hotpatchVersion)) {
                coverageLogParams.put(DynamicResourceBizType.HOTPATCH.name(), hotpatchVersion);
            }

            // 输出已生效资源的状态信息
            DynamicReleaseDatabaseHelper dbHelper = DynamicReleaseDatabaseHelper
                .getInstance(context);
            Map<String, String> processedItems = dbHelper.queryAppliedDynamicResourceItem();
            if (processedItems != null && !processedItems.isEmpty()) {
                // Merged last, so an applied-resource key equal to an earlier key overwrites that
                // entry.
                coverageLogParams.putAll(processedItems);
            }

            DynamicReleaseBehaveLogger.writeCoverageLog(coverageLogParams, true,
                "global", null);
        }
    }

    /**
     * 记录外部存储缓存目录中超过 10M 的文件大小.
     */
    private static void addLargeCacheFileInfo(Map<String, String> coverageLogParams) {
        // Scans only while external storage is mounted. The subdirectory is named by the decimal
        // hashCode of a fixed package string under a fixed base path.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = new File(Environment.getExternalStorageDirectory(),
                "alipay/com.eg.android.AlipayGphone/uws/");
            File cacheDir = new File(file, "" + "com.taobao.taobao".hashCode()); // 缓存相对路径
            if (cacheDir.exists()) {
                // listFiles returns null when the path is not a readable directory, hence the
                // check.
                File[] children = cacheDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. Every larger file
                        // writes the same key, so with several such files the entry holds the last
                        // one listed, as hash_length.
                        if (child.exists() && child.length() > 10 * 1024 * 1024) { // 这里判定超过10M算作异常值
                            coverageLogParams.put("taobao",
                                "com.taobao.taobao".hashCode() + "_" + child.length());
                        }
                    }
                }
            }
        }

    }
}
