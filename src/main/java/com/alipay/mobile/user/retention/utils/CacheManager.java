/*
 * Keeps one process-wide, mutable record of user-retention counters and timestamps, loaded lazily
 * from the shared-preferences group named by SP_FILE_GROUP_ID and written back on request.
 * getCacheModel builds the record on its first call, reading each key with a default of 0 or
 * false, and hands out the same instance afterwards. Callers change the record through its setters
 * and then call save to write every field back. save only logs an error when no record has been
 * loaded yet, so getCacheModel must run first for anything to be stored.
 */
package com.alipay.mobile.user.retention.utils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String KEY_LAST_ACTIVE_TIME = "lastActiveTime";
    private static final String KEY_REPORT_QUIET_PERIOD = "reportQuietPeriod";
    private static final String KEY_LAST_REPORT_TIME = "lastReportTime";
    private static final String KEY_CURRENT_TIMES = "currentTimes";
    private static final String KEY_MAX_TIMES = "maxTimes";
    private static final String KEY_FAIL_TIMES = "failTimes";
    private static final String KEY_IS_NEED_DEFAULE_PUSH = "isNeedDefaulePush";
    private static final String SP_FILE_GROUP_ID = "com.alipay.mobile.user.retention";
    /**
     * Published only after every field is filled in initCacheModel; volatile lets the unlocked
     * null check in getCacheModel see a complete record rather than a half-built one.
     */
    private static volatile CacheModel sCacheModel;

    /**
     * Writes all seven fields under the same key constants initCacheModel reads, so a renamed key
     * affects both sides together; the puts are followed by a single apply.
     */
    public static void save() {
        // Null until getCacheModel has run once; in that case nothing is written.
        if (sCacheModel == null) {
            LoggerFactory.getTraceLogger().error(TAG, "save called when cache model is null");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "save : " + sCacheModel.toString());
        APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), SP_FILE_GROUP_ID);
        sp.putLong(KEY_LAST_ACTIVE_TIME, sCacheModel.getLastActiveTime());
        sp.putLong(KEY_REPORT_QUIET_PERIOD, sCacheModel.getReportQuietPeriod());
        sp.putLong(KEY_LAST_REPORT_TIME, sCacheModel.getLastReportTime());
        sp.putInt(KEY_CURRENT_TIMES, sCacheModel.getCurrentTimes());
        sp.putInt(KEY_MAX_TIMES, sCacheModel.getMaxTimes());
        sp.putInt(KEY_FAIL_TIMES, sCacheModel.getFailTimes());
        sp.putBoolean(KEY_IS_NEED_DEFAULE_PUSH, sCacheModel.isNeedDefaulePush());
        sp.apply();
    }

    /**
     * In-memory copy of the stored values, changed in place through its setters; it is the one
     * instance getCacheModel returns and save writes.
     */
    public static class CacheModel {
        private long lastActiveTime;
        private long reportQuietPeriod;
        private long lastReportTime;
        private int currentTimes;
        private int maxTimes;
        private int failTimes;
        private boolean isNeedDefaulePush;

        /**
         * Private, so in the code here instances come only from initCacheModel in the enclosing
         * class.
         */
        private CacheModel() {}

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CacheModel{");
            sb.append("lastActiveTime=").append(lastActiveTime);
            sb.append(", reportQuietPeriod=").append(reportQuietPeriod);
            sb.append(", lastReportTime=").append(lastReportTime);
            sb.append(", currentTimes=").append(currentTimes);
            sb.append(", maxTimes=").append(maxTimes);
            sb.append(", failTimes=").append(failTimes);
            sb.append(", isNeedDefaulePush=").append(isNeedDefaulePush);
            sb.append('}');
            return sb.toString();
        }

        public long getLastActiveTime() {
            return lastActiveTime;
        }

        public long getReportQuietPeriod() {
            return reportQuietPeriod;
        }

        public long getLastReportTime() {
            return lastReportTime;
        }

        public int getCurrentTimes() {
            return currentTimes;
        }

        public int getMaxTimes() {
            return maxTimes;
        }

        public int getFailTimes() {
            return failTimes;
        }

        public boolean isNeedDefaulePush() {
            return isNeedDefaulePush;
        }

        public void setNeedDefaulePush(boolean needDefaulePush) {
            isNeedDefaulePush = needDefaulePush;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public void setReportQuietPeriod(long reportQuietPeriod) {
            this.reportQuietPeriod = reportQuietPeriod;
        }

        public void setLastReportTime(long lastReportTime) {
            this.lastReportTime = lastReportTime;
        }

        public void setCurrentTimes(int currentTimes) {
            this.currentTimes = currentTimes;
        }

        public void setMaxTimes(int maxTimes) {
            this.maxTimes = maxTimes;
        }

        public void setFailTimes(int failTimes) {
            this.failTimes = failTimes;
        }
    }

    /**
     * Double-checked lazy load: the first check skips the lock once loaded, and the second, inside
     * the class lock, stops two racing first callers from both reading preferences and replacing
     * each other's record.
     */
    public static CacheModel getCacheModel() {
        if (sCacheModel == null) {
            synchronized (CacheManager.class) {
                if (sCacheModel == null) {
                    initCacheModel();
                }
            }
        }
        return sCacheModel;
    }

    /**
     * Absent keys fall back to defaults, so on a first run every count and time is 0 and the push
     * flag is false; the log line records what was read.
     */
    private static void initCacheModel() {
        CacheModel model = new CacheModel();
        APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), SP_FILE_GROUP_ID);
        model.setLastActiveTime(sp.getLong(KEY_LAST_ACTIVE_TIME, 0));
        model.setReportQuietPeriod(sp.getLong(KEY_REPORT_QUIET_PERIOD, 0));
        model.setLastReportTime(sp.getLong(KEY_LAST_REPORT_TIME, 0));
        model.setCurrentTimes(sp.getInt(KEY_CURRENT_TIMES, 0));
        model.setMaxTimes(sp.getInt(KEY_MAX_TIMES, 0));
        model.setFailTimes(sp.getInt(KEY_FAIL_TIMES, 0));
        model.setNeedDefaulePush(sp.getBoolean(KEY_IS_NEED_DEFAULE_PUSH, false));
        LoggerFactory.getTraceLogger().info(TAG, "read : " + model.toString());
        // Assigned last so the volatile write happens only after every setter has run.
        sCacheModel = model;
    }
}
