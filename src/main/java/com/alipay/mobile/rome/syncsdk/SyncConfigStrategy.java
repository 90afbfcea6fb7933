/*
 * Parses a JSON sync configuration string from EnvConfigHelper into static fields and
 * AtomicBoolean switches, which the rest of the sync SDK reads through static getters. initConfig
 * does the parsing; many getters call it lazily when the stored config string is still empty, or
 * when the value they return is still unset, so the first read triggers the parse. A full parse
 * also notifies SyncShortLinkModeManager and LongLinkManager2, and several switches are decided
 * per device with MiscUtils.grayscaleUtdid and the long-link device id. Separately, monitor and
 * clearMonitorRecord keep per-key failure counters in SharedPreferences over a 24-hour window and
 * report through MonitorSyncLink once a limit is reached.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  处理同步配置中各 KEY 对应的值
 */
public class SyncConfigStrategy {
    private static final String LOGTAG = "SyncConfigStrategy";
    // 监控记录的 SharedPreferences 名称
    private static final String SYNC_PREFERENCE_NAME = "com.alipay.android.phone.rome.syncservice.syncinfo";
    /**
     * Created on first use by monitor or clearMonitorRecord and then shared by both.
     */
    private static SharedPreferences sharePrefs;
    /**
     * Prefix for the per-key counter; the full key is this prefix plus keyType, e.g. keyType "x"
     * gives "key_type_x".
     */
    private static final String SP_KEY = "key_type_";
    /**
     * Prefix for the per-key window start time in epoch milliseconds; read back by checkDate.
     */
    private static final String SP_KEY_DATE = "key_date_";
    // 业务自定义的值,同步和下行消息处理策略
    private static final String SYNC_INFO = "syncInfo";
    private static final String SYNC_MSG = "syncMsg";
    // 长链是否只使用长链通道下发
    private static final String ONLY_TO_LINK_KEY = "otl";
    private static final String TAG_GUP = "gup";
    private static final String TAG_RUP = "rup";
    private static final String TAG_FUPB = "fupb";
    private static final String BIZ_STATISTICS_KEY = "bz_st";
    // 动态业务配置开关
    private static final String DYNAMIC_BIZ_CONFIG_SWITCH_KEY = "bcs";
    // 默认开启动态业务开关
    public static final boolean DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH = true;
    // 当前是否起作用
    private static final AtomicBoolean sIsDynamicBizConfigSwitchOpened = new AtomicBoolean(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
    // 补偿机制开关
    private static final String COMPENSATION_SWITCH_KEY = "cs";
    // 默认补偿机制开关打开
    private static final boolean DEFAULT_COMPENSATION_SWITCH = true;
    // 当前是否起作用
    private static final AtomicBoolean sIsCompensationSwitchOpened = new AtomicBoolean(DEFAULT_COMPENSATION_SWITCH);
    // 业务上报消息个数开关
    private static final String REPORT_RECORD_COUNT_SWITCH_KEY = "rrc";
    // 默认业务上报消息个数开关关闭
    private static final boolean DEFAULT_REPORT_RECORD_COUNT_SWITCH = false;
    // 当前是否起作用
    private static final AtomicBoolean sReportRecordCountOpened = new AtomicBoolean(DEFAULT_REPORT_RECORD_COUNT_SWITCH);
    // 业务上报消息数量上限
    private static final String RECORD_COUNT_KEY = "rc";
    // 默认业务上报消息数量为200个
    private static final int DEFAULT_RECORD_COUNT = 200;
    // 当前值
    private static int sRecordCount = DEFAULT_RECORD_COUNT;

    // 诊断日志的级别——关闭诊断日志
    public static final String LOG_MONITOR = "1";
    // 诊断日志的级别——打开诊断日志
    public static final String LOG_DIAGNOSE = "2";

    // 同步日志和诊断日志
    private static final String SYNC_LOG_LEVEL_KEY = "logLevel";
    // 用户自定义的配置字符串
    private static String LOG_Strategy;
    /**
     * Keeps LOG_DIAGNOSE until initConfig reads the required syncInfo and syncMsg keys.
     */
    private static String syncInfoStrategy = LOG_DIAGNOSE;
    private static String syncMsgStrategy = LOG_DIAGNOSE;
    /**
     * Null until initConfig parses a non-empty config, so getLogLevel can return null, which
     * isNoNeedRecordLog treats as "do not record".
     */
    private static String sLogLevel;

    private static final Integer GUP_YES = 1;
    private static final Integer RUP_YES = 1;
    /**
     * Null means the key has never been seen; the getters then return true and call initConfig
     * again on every call while the value stays null.
     */
    private static Integer GUP_VALUE;
    private static Integer RUP_VALUE;

    /**
     * An empty array means "not configured", and forceUpWithBizTypes reparses the config on each
     * call while the length is 0.
     */
    private static String[] FUPB_VALUE = {};

    /**
     * Null means unset; isBizStatisticsSwitch treats null as enabled.
     */
    private static Integer BIZ_STATISTICS_SWITCH = null;

    /**
     * 86,400,000 ms, the length of the counting window used by monitor.
     */
    private static final long HOUR_24 = 24 * 60 * 60 * 1000;

    private static final String DIAGNOSE_CLOSE = "1";
    private static final String DIAGNOSE_WHITE_LIST = "2";

    // 初始化短连接轮询开关标志
    private static final String SHORT_LINK_MODE_CLOSE = "1";
    private static final String SHORT_LINK_MODE_WHITE_LIST = "2";
    private static String sShortLinkMode = SHORT_LINK_MODE_CLOSE;
    private static final String SYNC_SHORT_LINK_MODE_KEY = "slm";

    // 短链轮询间隔时间配置的key
    private static final String SHORT_LINK_POLLING_INTERVAL_KEY = "pi";
    // 默认的轮询时间
    private static final int DEFAULT_WIFI_POLLING_INTERVAL = 15 * 1000;
    /**
     * Intervals are kept in milliseconds, while the config gives them in seconds.
     */
    private static final int DEFAULT_MOBILE_POLLING_INTERVAL = 20 * 1000;
    // wifi轮询时间间隔， 默认15s
    private static int sWifiPollingInterval = DEFAULT_WIFI_POLLING_INTERVAL;
    // GPRS轮询时间间隔，默认20s
    private static int sMobilePollingInterval = DEFAULT_MOBILE_POLLING_INTERVAL;

    // 短链需要支持的服务模块
    private static final String SHORT_LINK_SUPPORT_BIZ_KEY = "sb";

    /**
     * Starts as UCHAT and UCHAT-G from the static block; initShortLinkConfig replaces the whole
     * list only when the config yields at least one non-empty entry.
     */
    private static List<String> sSupportBizType = new ArrayList<String>();

    // 只使用长链通道下发开关
    private static final boolean DEFAULT_ONLY_TO_LINK = false;
    private static final AtomicBoolean sIsOnlyToLink = new AtomicBoolean(DEFAULT_ONLY_TO_LINK);

    // 3001 merge 开关
    private static final String ST_MERGE_3001_KEY = "stmc";
    private static final boolean DEFAULT_ST_MERGE_3001 = false;
    private static final AtomicBoolean sIsStMerge3001 = new AtomicBoolean(DEFAULT_ST_MERGE_3001);

    // dispatch holdon 开关
    private static final String SYNC_DISPATCH_HOLDON_SWITCH_KEY = "sdhs";
    private static final boolean DEFAULT_SYNC_DISPATCH_HOLDON_SWITCH = false;
    private static final AtomicBoolean DISPATCH_HOLDON_SWITCH = new AtomicBoolean(DEFAULT_SYNC_DISPATCH_HOLDON_SWITCH);
    // 当前进程缓存的 dispatch holdon 开关值
    private static Boolean cacheDispatchHoldonSwitch = null;

    static {
        sSupportBizType.add("UCHAT");
        sSupportBizType.add("UCHAT-G");
    }

    /**
     * 初始化用户自定义的轻量级配置
     */
    public static synchronized void initConfig() {
        // The raw string is stored before parsing, so even if parsing throws later, LOG_Strategy
        // is non-empty and getters that test it will not call initConfig again.
        LOG_Strategy = EnvConfigHelper.fetchSyncCfg();
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(LOGTAG, "sync_cfg:" + LOG_Strategy);
        }
        // An empty config keeps every default, and LOG_Strategy stays empty, so the next lazy
        // getter fetches the config again.
        if (TextUtils.isEmpty(LOG_Strategy)) {
            LogUtils.d(LOGTAG, "[initConfig] sync_cfg is empty.");
            return;
        }
        try {
            JSONObject json = new JSONObject(LOG_Strategy);
            // 业务自定义的值,同步和下行消息处理策略需要打开
            syncInfoStrategy = json.getString(SYNC_INFO);
            syncMsgStrategy = json.getString(SYNC_MSG);
            // 同步与诊断日志级别
            sLogLevel = json.optString(SYNC_LOG_LEVEL_KEY, LOG_DIAGNOSE);

            // 解析短链模式、轮询间隔和支持的业务
            initShortLinkConfig(json);

            // 解析fupb等
            initBucketConfig(json);

            //解析统计开关
            initBizStatisticSwitch(json);

            //解析动态业务配置开关
            initDynamicBizConfigSwitch(json);

            //解析补偿机制开关
            initCompensationSwitch(json);

            //解析业务上报消息条数
            initReportRecordCount(json);

            //解析业务上报消息个数开关
            initReportRecordCountSwitch(json);

            //解析 3001 merge 开关
            initSTMerge3001(json);

            //解析 otl 开关
            initOnlyToLink(json);

            // 初始化 dispatch holdon 开关
            initSyncDispatchHoldOnSwitch(json);

        } catch (JSONException e) {
            // A partial parse is possible: fields assigned before the exception keep their new
            // values.
            LogUtils.e(LOGTAG, "initConfig: [ exception=" + e + " ]");
        }

    }

    /**
     * 初始化上下行支持业务的key
     */
    private static void initBucketConfig(JSONObject json) {
        // The has() checks leave an absent key at its previous value; a present but non-numeric
        // value becomes 0 through optInt, which the getters read as "no".
        if (json.has(TAG_GUP)) {
            GUP_VALUE = json.optInt(TAG_GUP);
        }
        if (json.has(TAG_RUP)) {
            RUP_VALUE = json.optInt(TAG_RUP);
        }
        if (json.has(TAG_FUPB)) {
            // optJSONArray returns null when the value is not an array; the stored array is
            // replaced only by a non-empty one, with elements copied in order.
            JSONArray jsonArray = json.optJSONArray(TAG_FUPB);
            if (jsonArray != null && jsonArray.length() > 0) {
                FUPB_VALUE = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String value = (String) jsonArray.get(i);
                        FUPB_VALUE[i] = value;
                    } catch (JSONException e) {
                        LogUtils.d(LOGTAG, "initBucketConfig:" + e.getMessage());
                    }
                }

            }
        }

    }

    /**
     * 初始化业务统计开关
     */
    private static void initBizStatisticSwitch(JSONObject json) {
        if (json.has(BIZ_STATISTICS_KEY)) {
            // Present but non-numeric gives 0, i.e. statistics off.
            BIZ_STATISTICS_SWITCH = json.optInt(BIZ_STATISTICS_KEY);
        }
    }

    /**
     * 初始化短链参数
     */
    private static void initShortLinkConfig(JSONObject json)
    {
        // 短链模式
        sShortLinkMode = json.optString(SYNC_SHORT_LINK_MODE_KEY, SHORT_LINK_MODE_CLOSE);
        // optString also turns a nested JSON object into its JSON text, so "pi" works whether it
        // is given as an object or as a string holding JSON.
        String pi = json.optString(SHORT_LINK_POLLING_INTERVAL_KEY);
        if (!TextUtils.isEmpty(pi)) {
            JSONObject json2;
            try {
                json2 = new JSONObject(pi);
                // 配置以秒为单位
                sWifiPollingInterval = json2.optInt("wifi", DEFAULT_WIFI_POLLING_INTERVAL / 1000) * 1000;
                sMobilePollingInterval = json2.optInt("mobile", DEFAULT_MOBILE_POLLING_INTERVAL / 1000) * 1000;
            } catch (JSONException e1) {
                LogUtils.e(LOGTAG, "initConfig: [ exception=" + e1 + " ]");
            }
        }

        // 短链支持的业务类型
        try {
            // Blank entries are skipped; a non-string entry throws at the cast, the catch below
            // logs it, and the list stays unchanged because temp is discarded.
            JSONArray jaSbt = json.optJSONArray(SHORT_LINK_SUPPORT_BIZ_KEY);
            if (jaSbt != null && jaSbt.length() > 0)
            {
                List<String> temp = new ArrayList<String>();
                for (int i = 0; i < jaSbt.length(); i++) {
                    String value = (String) jaSbt.get(i);
                    if (TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    temp.add(value);
                }

                if (!temp.isEmpty())
                {
                    // Swaps in a new list reference rather than changing the list callers may
                    // already hold.
                    sSupportBizType = temp;
                }

                if (EnvConfigHelper.isDebugMode())
                {
                    LogUtils.d(LOGTAG, "sSupportBizType:" + sSupportBizType.toString());
                }
            }
        } catch (Exception e)
        {
            LogUtils.e(LOGTAG, "initConfig sbt :" + e);
        }

        // Runs on every pass that reaches here, whether or not mode, interval or biz list changed,
        // so the manager re-reads the values just set.
        SyncShortLinkModeManager.getInstance().shortLinkModeConfigChanged();
    }

    /**
     * 初始化动态业务配置开关
     */
    private static void initDynamicBizConfigSwitch(JSONObject json) {
        String dbsValue = json.optString(DYNAMIC_BIZ_CONFIG_SWITCH_KEY);
        if (!TextUtils.isEmpty(dbsValue)) {
            LogUtils.d(LOGTAG, "initDynamicBizConfigSwitch...dbsValue=" + dbsValue);
            // grayscaleUtdid decides from the device id and the configured value whether this
            // device is in the enabled group.
            sIsDynamicBizConfigSwitchOpened.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), dbsValue));
        } else {
            // Unlike the compensation switch, a missing key resets this switch to its default
            // (true).
            sIsDynamicBizConfigSwitchOpened.set(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
        }
        // LongLinkManager2 is told the resulting value on every parse.
        LongLinkManager2.getInstance().dynamicBizConfigSwitchChanged(sIsDynamicBizConfigSwitchOpened.get());
    }

    /**
     * 初始化补偿机制开关
     */
    private static void initCompensationSwitch(JSONObject json) {
        String compensationValue = json.optString(COMPENSATION_SWITCH_KEY);
        if (!TextUtils.isEmpty(compensationValue)) {
            // Only the exact string "1" opens the switch and any other non-empty value closes it;
            // an absent key keeps the previous value.
            sIsCompensationSwitchOpened.set("1".equals(compensationValue));
        } 
    }

    /**
     * 初始化业务上报消息数量上限
     */
    private static void initReportRecordCount(JSONObject json) {
        // Both a missing key and a non-numeric value give the default 200.
        int count = json.optInt(RECORD_COUNT_KEY, DEFAULT_RECORD_COUNT);
        sRecordCount = count;
    }

    /**
     * 初始化业务上报消息个数开关
     */
    private static void initReportRecordCountSwitch(JSONObject json) {
        String rrcValue = json.optString(REPORT_RECORD_COUNT_SWITCH_KEY);
        if (!TextUtils.isEmpty(rrcValue)) {
            LogUtils.d(LOGTAG, "initReportRecordCountSwitch...rrcValue=" + rrcValue);
            // Decided per device in the same grayscale way as the dynamic config switch; a missing
            // key resets it to off.
            sReportRecordCountOpened.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), rrcValue));
        } else {
            sReportRecordCountOpened.set(DEFAULT_REPORT_RECORD_COUNT_SWITCH);
        }
    }

    private static void initOnlyToLink(JSONObject json) {
        String rrcValue = json.optString(ONLY_TO_LINK_KEY);
        if (!TextUtils.isEmpty(rrcValue)) {
            LogUtils.d(LOGTAG, "initOnlyToLink...onlyToLinkValue=" + rrcValue);
            // 标记在本终端是否开启
            sIsOnlyToLink.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), rrcValue));
        } else {
            sIsOnlyToLink.set(DEFAULT_ONLY_TO_LINK);
            LogUtils.d(LOGTAG, "only to link using default value because of json: " + rrcValue);
        }
    }

    private static void initSTMerge3001(JSONObject json) {
        // Same per-device grayscale decision as "otl", applied to the "stmc" key.
        String rrcValue = json.optString(ST_MERGE_3001_KEY);
        if (!TextUtils.isEmpty(rrcValue)) {
            LogUtils.d(LOGTAG, "initSTMerge3001...stMerge3001Value=" + rrcValue);
            // 标记在本终端是否开启
            sIsStMerge3001.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), rrcValue));
        } else {
            sIsStMerge3001.set(DEFAULT_ST_MERGE_3001);
            LogUtils.d(LOGTAG, "merge 3001 using default value because of json: " + rrcValue);
        }
    }

    private static void initSyncDispatchHoldOnSwitch(JSONObject json) {
        String configValue = json.optString(SYNC_DISPATCH_HOLDON_SWITCH_KEY);
        if (TextUtils.isEmpty(configValue)) {
            // 默认不开启
            DISPATCH_HOLDON_SWITCH.set(DEFAULT_SYNC_DISPATCH_HOLDON_SWITCH);
            LogUtils.d(LOGTAG, "[initSyncDispatchHoldOnSwitch] Did not read the config, default = " + DEFAULT_SYNC_DISPATCH_HOLDON_SWITCH);
            return;
        }
        LogUtils.d(LOGTAG, "[initSyncDispatchHoldOnSwitch] Read the config: " + configValue);
        // Only the exact string "T" enables hold-on; any other non-empty value disables it.
        DISPATCH_HOLDON_SWITCH.set(TextUtils.equals(configValue, "T"));
    }

    /**
     * 根据日志等级判断是否需要记录日志
     * 1.等级为空或为1，不记录
     * 2.等级为2，仅vip用户记录
     */
    public static boolean isNoNeedRecordLog() {
        // Empty or "1" means do not record; "2" records only for VIP users; any other level value
        // returns false, so the log is recorded.
        String logLevel = getLogLevel();
        return TextUtils.isEmpty(logLevel) || LOG_MONITOR.equals(logLevel) ||
                (LOG_DIAGNOSE.equals(logLevel) && !TransportStrategy.isVip());
    }

    /**
     * 判断是否需要短链
     */
    public static boolean isNoNeedShortLink() {
        // Same decision shape as the log level: empty or "1" means no short link, and "2" means
        // short link for VIP users only.
        String shortLinkMode = getShortLinkMode();
        //不在白名单vip、白名单对象为空直接返回true不需要短链
        return TextUtils.isEmpty(shortLinkMode) || SHORT_LINK_MODE_CLOSE.equals(shortLinkMode) ||
                (SHORT_LINK_MODE_WHITE_LIST.equals(shortLinkMode) && !TransportStrategy.isVip());
    }

    /**
     * 上行是否带bizType
     */
    public static boolean isUpWithBizType() {
        // If the config has no "gup" key, this stays null and initConfig runs again on each call;
        // the answer then defaults to true.
        if (null == GUP_VALUE) {
            initConfig();
        }
        return null == GUP_VALUE ? true : GUP_VALUE.equals(GUP_YES);
    }

    /**
     * 判断是否是动态业务配置开关
     */
    public static boolean isDynamicBizConfigSwitchOpened() {
        // Lazy parse: while the raw config is empty, every call fetches and parses it again.
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return sIsDynamicBizConfigSwitchOpened.get();
    }

    /**
     * 判断是否是补偿机制开关
     */
    public static boolean isCompensationSwitchOpened() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return sIsCompensationSwitchOpened.get();
    }

    /**
     * 判断是否业务上报消息个数开关
     */
    public static boolean isReportRecordCountSwitchOpened() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return sReportRecordCountOpened.get();
    }

    /**
     * 获取业务上报消息个数
     */
    public static int getReportRecordCount() {
        // No lazy parse here, so this returns 200 until some other call has run initConfig.
        return sRecordCount;
    }

    /**
     * 是否开启初始化合并同步
     */
    public static boolean isInitMergeOpened() {
        // Read from the transport layer, not from the sync config JSON.
        boolean initMergeSyncSwitch = TransportStrategy.isEnableInitMergeSyncSwitch();
        LogUtils.d(LOGTAG, "isInitMergeOpened=" + initMergeSyncSwitch);
        return initMergeSyncSwitch;
    }

    public static boolean isBizStatisticsSwitch() {
        // Reparses on each call while the key is absent, and defaults to enabled.
        if (null == BIZ_STATISTICS_SWITCH) {
            initConfig();
        }
        if (null != BIZ_STATISTICS_SWITCH) {
            return BIZ_STATISTICS_SWITCH == 1;
        } else {
            return true;
        }
    }

    /**
     * Package-private and without lazy parsing: returns false until initConfig has handled "otl".
     */
    static boolean isOnlyToLink() {
        return sIsOnlyToLink.get();
    }

    static boolean isSTMerge3001() {
        return sIsStMerge3001.get();
    }

    public static boolean isEnabledDispatchHoldOn() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        // The first call captures the current switch value under the class lock, and the second
        // null check stops two threads from both caching it.
        if (cacheDispatchHoldonSwitch != null) {
            // 如果开关已缓存，说明已经调用过不等于空
            return cacheDispatchHoldonSwitch;
        } else {
            // 没有缓存先加锁缓存
            synchronized (SyncConfigStrategy.class) {
                if (cacheDispatchHoldonSwitch != null) {
                    return cacheDispatchHoldonSwitch;
                }
                cacheDispatchHoldonSwitch = DISPATCH_HOLDON_SWITCH.get();
                LogUtils.i(LOGTAG, "[isEnabledDispatchHoldOn] Current process switch = " + cacheDispatchHoldonSwitch);
            }
            return cacheDispatchHoldonSwitch;
        }
    }

    private static boolean checkDate(long lastSyncTime) {
        // Strictly more than 24 hours; a missing record (time 0) always counts as expired.
        if (System.currentTimeMillis() - lastSyncTime > HOUR_24) {
            return true;
        }
        return false;
    }

    private static String getLogLevel() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return sLogLevel;
    }

    public static String getSyncInfoStrategy() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return syncInfoStrategy;
    }

    public static String getSyncMsgStrategy() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return syncMsgStrategy;
    }

    private static String getShortLinkMode() {
        if (TextUtils.isEmpty(LOG_Strategy)) {
            initConfig();
        }
        return sShortLinkMode;
    }

    // 获取wifi轮询时间间隔
    public static int getWifiPollingInterval() {
        LogUtils.d(LOGTAG, "interval=" + sWifiPollingInterval);
        return sWifiPollingInterval;
    }

    /**
     * 获取GPRS轮询间时间间隔
     */
    public static int getMobilePollingInterval() {
        return sMobilePollingInterval;
    }

    /**
     * 获取短链支持的业务类型
     */
    public static List<String> getSupportBizType() {
        return sSupportBizType;
    }

    /**
     * 响应信息里是否带有bizType
     */
    public static boolean isResponseWithBizType() {
        // Same lazy rule as isUpWithBizType, for the "rup" key.
        if (null == RUP_VALUE) {
            initConfig();
        }
        return null == RUP_VALUE ? true : RUP_VALUE.equals(RUP_YES);
    }

    /**
     * 强制上行带的bizType
     */
    public static String[] forceUpWithBizTypes() {
        // Reparses on every call while the array is empty, including when the config has no usable
        // "fupb" list.
        if (0 == FUPB_VALUE.length) {
            initConfig();
        }
        return FUPB_VALUE;
    }

    /**
     * 根据key存储监控数据
     *
     * @param keyType
     * @param maxCount     同样的key上报的最大上限
     * @param exceptionMsg 上报的msg内容
     */
    public static void monitor(String keyType, int maxCount, String exceptionMsg) {
        try {
            if (sharePrefs == null) {
                sharePrefs = AppContextHelper.getApplicationContext().getSharedPreferences(SYNC_PREFERENCE_NAME, Context.MODE_PRIVATE);
            }
            // Reads the count and window start for this key; a missing date reads as 0, which
            // checkDate treats as expired.
            int value = sharePrefs.getInt(SP_KEY + keyType, 0);
            boolean dateResult = checkDate(sharePrefs.getLong(SP_KEY_DATE + keyType, 0));
            // The limit was reached within the current window: report once, then clear both keys
            // so counting restarts, without storing an increment.
            if (value >= maxCount && !dateResult) {
                LogUtils.e(LOGTAG, "Sync can't be used. Retry time is " + maxCount);
                MonitorSyncLink.monitorForException(keyType, exceptionMsg);
                clearMonitorRecord(keyType);
                return;
            }
            // An expired window restarts the count from zero.
            if (dateResult) {
                value = 0;
            }
            // A new window begins, so its start time is recorded. E.g. with maxCount 3, calls one
            // to three store counts 1, 2 and 3; a fourth call within 24h sees 3 >= 3, reports and
            // clears; a fifth call starts a new window.
            if (value == 0) {
                sharePrefs.edit().putLong(SP_KEY_DATE + keyType, System.currentTimeMillis()).apply();
            }
            sharePrefs.edit().putInt(SP_KEY + keyType, value + 1).apply();

        } catch (Exception e) {
            // Any failure, such as a missing application context, is logged and the call does
            // nothing.
            LogUtils.w(LOGTAG, "monitor exception:" + e);
        }
    }

    public static void clearMonitorRecord(String keyType) {
        try {
            if (sharePrefs == null) {
                sharePrefs = AppContextHelper.getApplicationContext().getSharedPreferences(SYNC_PREFERENCE_NAME, Context.MODE_PRIVATE);
            }
            // Removes both the counter and the window start, so the next monitor call for this key
            // starts a fresh window.
            sharePrefs.edit().remove(SP_KEY + keyType).apply();
            sharePrefs.edit().remove(SP_KEY_DATE + keyType).apply();
        } catch (Exception e) {
            LogUtils.w(LOGTAG, "clearShutDownRecord exception:" + e);
        }
    }

}
