/*
 * Holds the settings of one dining flow by combining a server-pushed JSON section with the user's
 * last saved choices in SharedPreferences. A subclass sets mRootKey and then calls initLocalConfig
 * and initServerConfig; mRootKey picks both the server section and the preference entry. The
 * numeric getters read mServer and fall back to defaults or clamp to minimums when a value is
 * absent or too small. diningParamsValid uses the cache time to decide whether saved choices are
 * kept. Abstract getters supply the per-flow tracking strings and default prompt.
 */
package com.lorrezo.android.o2o.reserve.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * @Description: 预定配置项管理
 */
public abstract class ConfigMgr {

    /**
     * Save time that setDiningParams writes into the saved JSON and diningParamsValid reads back.
     */
    public static final String TIME_STAMP = "timeStamp";
    public static final String _NAME = "_name";
    public static final String HAS_TIME_SPAN = "hasTimeSpan";
    public static final String FIRST_SPAN_INDEX = "firstSpanIndex";
    public static final String DATE_TODAY = "dateToday";
    public static final String SPM_INDEX = "spmIndex";
    public static final String SHOW_COUNT_DOWN = "showCountDown";
    /**
     * Keys of the saved dining choices; ConfigPreMgr reads date and time as milliseconds.
     */
    public static final String KEY_DINING_DATE = "dining_date";
    public static final String KEY_DINING_TIME = "dining_time";
    public static final String KEY_DINING_COUNT = "dining_count";
    public static final String KEY_DINING_MODE = "dining_mode";
    public static final String VAL_EAT_IN = "EAT_IN";
    public static final String VAL_TAKE_AWAY = "TAKE_AWAY";

    /**
     * Set by each subclass constructor before the init calls; selects the server section and names
     * the preference entry.
     */
    protected String mRootKey;
    /**
     * Null when the config is missing or has no section for mRootKey, in which case every getter
     * uses its default.
     */
    protected JSONObject mServer;
    /**
     * Last saved choices, or null when none were saved or they had expired.
     */
    protected JSONObject mLocal;

    public abstract String getTitleBarSearchSpm();

    public abstract String getOptionInfoLineSpm();

    public abstract String getOptionPickerExpose();

    public abstract String getPickerDiningModeSpm();

    public abstract String getPickerDiningDateSpm();

    public abstract String getPickerDiningTimeSpm();

    public abstract String getPickerDiningCountSpm();

    public abstract String getPickerCertainSpm();

    public abstract String getPickerClearSpm();

    public abstract String getMenuGroupSpm(String title);

    public abstract String getSubMenuPreSpm(String title);

    public abstract String getPageSpm();

    protected abstract String getInfoTextDefault();

    protected void initServerConfig() {
        String serverConfig = GlobalConfigHelper.getConfigValue("o2o_diningShops_config");
        if (StringUtils.isNotEmpty(serverConfig)) {
            JSONObject allShopsConfig = JSONObject.parseObject(serverConfig);
            if (allShopsConfig != null) {
                // getJSONObject returns null when mRootKey is absent, leaving mServer null.
                mServer = allShopsConfig.getJSONObject(mRootKey);
            }
        }
    }

    protected void initLocalConfig() {
        Context cxt = AlipayApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = null;
        if (cxt != null && (prefs = cxt.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)) != null) {
            String dineString = prefs.getString(mRootKey, "");
            O2OLog.getInstance().debug("o2o_reserve", "getDiningParams() " + dineString);
            if (StringUtils.isNotEmpty(dineString)) {
                mLocal = JSONObject.parseObject(dineString);
                // Choices older than the cache time, or without a timestamp, are dropped. Subclass
                // constructors run this before initServerConfig, so mServer is still null here and
                // the default of 14400 seconds applies.
                if (!diningParamsValid()) {
                    mLocal = null;
                }
            }
        }
    }

    public JSONObject getLocalConfig(){
        return mLocal;
    }

    public boolean isLowEndForce() {
        return "Y".equals(getServerString("lbsForce"));
    }

    public String getSearchScheme() {
        return getServerString("searchScheme");
    }

    public String getInfoText() {
        String normalInfoText = getServerString("defaultInfoText");
        return StringUtils.isEmpty(normalInfoText) ? getInfoTextDefault() : normalInfoText;
    }

    public JSONArray getHeadGradient() {
        return mServer != null && mServer.containsKey("gradient")
            ? mServer.getJSONArray("gradient") : null;
    }

    public JSONArray getSubTitles() {
        return null;
    }

    public JSONObject checkTimePoint(long date, long time) {
        return null;
    }

    private String getServerString(String key) {
        return mServer != null && mServer.containsKey(key) ? mServer.getString(key) : null;
    }

    private Long getServerLong(String key) {
        return mServer != null && mServer.containsKey(key) ? mServer.getLong(key) : null;
    }

    /**
     * mLocal takes the argument even when null, but only a non-null object is written. An empty
     * object is saved without a timestamp, so the next load finds it invalid and discards it. The
     * timestamp is put into the caller's object, which is also mLocal.
     */
    public void setDiningParams(JSONObject diningParams) {
        mLocal = diningParams;
        Context cxt = AlipayApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = null;
        if (diningParams != null && cxt != null && (prefs = cxt.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)) != null) {
            if (diningParams.size() > 0) {
                diningParams.put(TIME_STAMP, getCurTimeMillis());
            }
            prefs.edit().putString(mRootKey, diningParams.toString()).apply();
            O2OLog.getInstance().debug("o2o_reserve", "setDiningParams() " + diningParams);
        }
    }

    public boolean diningParamsValid() {
        // getLongValue gives 0 when TIME_STAMP is missing, and 0 counts as invalid.
        long timeStamp = mLocal != null ? mLocal.getLongValue(TIME_STAMP) : 0;
        if (timeStamp > 0) {
            long gapTime = getCurTimeMillis() - timeStamp;
            Long cacheSeconds = getServerLong("infoCacheTime");
            // Cache time is in seconds: default 14400, at least 60. Example: choices saved 3 hours
            // ago give a gap of 10800000 ms, below 14400000, so they stay valid.
            if (cacheSeconds == null) {
                cacheSeconds = 14400L;
            } else if (cacheSeconds < 60L) {
                cacheSeconds = 60L;
            }
            return gapTime < cacheSeconds * 1000;
        }
        return false;
    }

    public long getClosestTimePoint() {
        long timeStep = getTimeStepSeconds() * 1000;
        // Rounds now plus one step to a multiple of the step, landing between half a step and one
        // and a half steps ahead. Example with 600-second steps: 250 s past a boundary gives
        // 1000.42 + 1, rounded to 1001, the next boundary 350 s away; 350 s past gives 1001.58,
        // rounded to 1002, 850 s away.
        long timePoint = timeStep * Math.round((getCurTimeMillis() / (double) timeStep) + 1);
        return timePoint;
    }

    public long getDayCount() {
        // Days; default 7, at least 1.
        Long dayCount = getServerLong("dayCount");
        if (dayCount == null) {
            dayCount = 7L;
        } else if (dayCount < 1L) {
            dayCount = 1L;
        }
        return dayCount;
    }

    public long getCountPersons() {
        // Default 15, at least 1.
        Long peopleCount = getServerLong("maxMemberCount");
        if (peopleCount == null) {
            peopleCount = 15L;
        } else if (peopleCount < 1L) {
            peopleCount = 1L;
        }
        return peopleCount;
    }

    public long getCountDownSeconds() {
        // Seconds; default 900, at least 60.
        Long countDownTime = getServerLong("countDownTime");
        if (countDownTime == null) {
            countDownTime = 900L;
        } else if (countDownTime < 60L) {
            countDownTime = 60L;
        }
        return countDownTime;
    }

    public long getTimeStepSeconds() {
        // Seconds; default 600, at least 60, so getClosestTimePoint never divides by zero.
        Long timeStep = getServerLong("timeStep");
        if (timeStep == null) {
            timeStep = 600L;
        } else if (timeStep < 60L) {
            timeStep = 60L;
        }
        return timeStep;
    }

    private static String getPrefsName() {
        // One file per user id; both subclasses share it and keep separate entries under their
        // mRootKey.
        return GlobalConfigHelper.getCurUserId() + "_" + ConfigMgr.class.getName();
    }

    public static long getCurTimeMillis() {
        // Debug builds use the device clock, others the server time from AlipayUtils.
        return CommonUtils.isDebug ? System.currentTimeMillis() : AlipayUtils.getServerTime();
    }

    public static String getHMS(long time) {
        // Pads values below 10 to two digits, e.g. 7 becomes "07" and 12 stays "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

}
