package com.alipay.android.phone.businesscommon.globalsearch;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilesearch.biz.search.hybird.EntryStringString;
import com.alipay.mobilesearch.biz.search.hybird.MapStringString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 关于屏幕尺寸，适配和接口相关校验的工具类
 */
public final class GlobalSearchUtils {

    public static String defaultQuery = "";
    public static int requestCount = 0;

    private static int screenWidth;//屏幕的长宽
    private static int screenHeight;

    private static float screenDensity;//屏幕的dpi
    private static String sessionId;//搜索的ID
    private static String traceId;//每次搜索的ID
    private static String channelId;//渠道ID
    /**
     * Returned by getAppVersion until a package lookup succeeds.
     */
    private static String appVersion = "9.0.0.000000";//版本id

    public static int dpToPx(int dp) {
        try {
            // Adding 0.5 rounds to nearest for positive values, e.g. 10 dp at density 2.75 is 27.5
            // + 0.5, giving 28. Before initScreenMetrics the density is 0, so every value maps to
            // 0.
            return (int) (dp * screenDensity + 0.5);
        } catch (Throwable t) {
            return dp;
        }
    }

    public static IndexResult firstResult(List<IndexResult> results) {
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }

    /**
     * get channel id of search.
     *
     * @return could be null
     */
    public static String getChannelId() {
        return channelId;
    }

    /**
     * get session id of search, creating a new uuid if none is set.
     * @return not null
     */
    public static String getSessionId() {
        // Created lazily. After setSessionId(null) or an empty id, the next call makes a fresh
        // UUID.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * get traceId of search.
     *
     * @return not null
     */
    public static String getTraceId() {
        // Kept until resetTraceId replaces it, so calls in one search share an id.
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        return traceId;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Uses the shorter side, e.g. 1080x1920 at density 3.0 gives 360. Before metrics are set, 0 /
     * 0f is NaN, which casts to 0.
     */
    public static int getSmallestScreenDp() {
        if (screenHeight > screenWidth) {
            return (int) (screenWidth / screenDensity);
        }
        return (int) (screenHeight / screenDensity);
    }

    /**
     * Initialize screen metrics. Call once is enough but to call again won't crash.
     *
     * @param metrics
     */
    public static void initScreenMetrics(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
    }

    /**
     * Convert an instance of {@link Map<String, String>} to {@link MapStringString}.
     *
     * @param map
     * @return null if the map is null or empty
     */
    public static MapStringString toMapStringString(Map<String, String> map) {
        // Null or empty input gives null, not an empty MapStringString.
        if (map == null || map.isEmpty()) {
            return null;
        }

        MapStringString ret = new MapStringString();
        ret.entries = new ArrayList<EntryStringString>();
        for (String key : map.keySet()) {
            EntryStringString entry = new EntryStringString();
            entry.key = key;
            entry.value = map.get(key);
            ret.entries.add(entry);
        }
        return ret;
    }

    /**
     * Convert an instance of {@link MapStringString} to {@link Map<String, String>}.
     *
     * @param map
     * @return not null
     */
    public static Map<String, String> fromMapStringString(MapStringString map) {
        final Map<String, String> ret = new HashMap<String, String>();
        // Never returns null. If entries repeat a key, the later value wins.
        if (map == null || map.entries == null) {
            return ret;
        }

        for (EntryStringString entry : map.entries) {
            ret.put(entry.key, entry.value);
        }
        return ret;
    }

    /**
     * set session id for search.
     *
     * @param id could be null
     */
    public static void setSessionId(String id) {
        sessionId = id;
    }

    /** set channel id for search.
    *
    * @param id could be null
    */
    public static void setChannelId(String id) {
        channelId = id;
    }

    /**
     * Replace 'appId=20000003' with 'appId=20000090' in the url.
     *
     * @param url
     * @return
     */
    public static String replaceLegacyAppId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Replaces every occurrence, not just the first.
        return url.contains("appId=20000003") ? url.replace("appId=20000003", "appId=20000090") : url;
    }

    /**generate a new traceId and update inner traceId
    *
    * @return new traceId
    */
    public static String resetTraceId() {
        traceId = UUID.randomUUID().toString();
        return traceId;
    }

    /** get current login user id . if not login return 'nologin'
    *
    * @return userId
    */
    public static String getUserId() {
        AuthService service = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
        UserInfo info = service.getUserInfo();
        String userId = info == null ? null : info.getUserId();
        // An empty id or the literal string "null" in any case maps to "nologin". That value then
        // ends up in per-user database names.
        return TextUtils.isEmpty(userId) || "null".equalsIgnoreCase(userId) ? "nologin" : userId;
    }

    /** get current client version 
    *
    * @return version
    */
    public static String getAppVersion() {
        PackageManager pm = AlipayApplication.getInstance().getPackageManager();
        try {
            // Queried on every call. On failure the last value read, or the default, is returned.
            appVersion = pm.getPackageInfo(AlipayApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogCatLog.printStackTraceAndMore(e);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return appVersion;
    }
}
