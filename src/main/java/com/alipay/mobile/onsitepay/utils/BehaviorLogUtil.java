/*
 * Builds behaviour-log records for the onsite-pay module and hands them to the platform behaviour
 * logger, as click records or as events. The setter-based methods fill a Behavor object directly.
 * The builder-based methods use Behavor.Builder and also look up a page id for the given view
 * through TrackIntegrator. The shorter overloads fill in logger level 2 and the module's product
 * tag and then delegate. The async variants only schedule the same work on BackgroundExecutor. The
 * only shared state is the constant product name.
 */
package com.alipay.mobile.onsitepay.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;

public final class BehaviorLogUtil {
    /**
     * Product tag stamped on each record, unless logClickForProduct or logExposureWithProduct is
     * given another one.
     */
    private static final String PRO_NAME = "OnsitePay";

    /**
     * The arguments shift by one slot: menu becomes param1, param1 becomes param2 and param2
     * becomes param3. The "timestamp" extra is added only when the value is not blank, so null, ""
     * and "  " all leave it out.
     */
    public static void logClickWithTimestampAndLevel(String userCase, String appId, String publicId, String menu, String param1, String param2, String timestamp, int level) {
        Behavor behavor = new Behavor();
        behavor.setParam1(menu);
        behavor.setParam2(param1);
        behavor.setParam3(param2);
        if (StringUtils.isNotBlank(timestamp)) {
            behavor.addExtParam("timestamp", timestamp);
        }
        behavor.setUserCaseID(userCase);
        behavor.setAppID(appId);
        behavor.setSeedID(publicId);
        behavor.setBehaviourPro(PRO_NAME);
        behavor.setLoggerLevel(level);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Same as logClickWithTimestampAndLevel with the logger level fixed at 2.
     */
    public static void logClickWithTimestamp(String userCase, String appId, String publicId, String menu, String param1, String param2, String timestamp) {
        logClickWithTimestampAndLevel(userCase, appId, publicId, menu, param1, param2, timestamp, 2);
    }

    /**
     * Shortcut for logClickWithLevel at level 2; no appId or timestamp is recorded.
     */
    public static void logClick(String userCase, String publicId, String menu, String param1, String param2) {
        logClickWithLevel(userCase, publicId, menu, param1, param2, 2);
    }

    /**
     * Same slot mapping as logClickWithTimestampAndLevel, but without an app id or a timestamp
     * extra.
     */
    public static void logClickWithLevel(String userCase, String publicId, String menu, String param1, String param2, int level) {
        Behavor behavor = new Behavor();
        behavor.setParam1(menu);
        behavor.setParam2(param1);
        behavor.setParam3(param2);
        behavor.setUserCaseID(userCase);
        behavor.setSeedID(publicId);
        behavor.setBehaviourPro(PRO_NAME);
        behavor.setLoggerLevel(level);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Returns at once. The view and params are captured, so the page-id lookup and the click
     * record happen later on a background thread, after the caller may have changed the screen.
     */
    public static void logClickAsync(final Object view, final String publicId, final String menu, final String... params) {
        BackgroundExecutor.execute(new Runnable() {
            public final void run() {
                BehaviorLogUtil.logClickForView(view, publicId, menu, params);
            }
        });
    }

    /**
     * Sent as an "event" record, not a click, under a fixed seed id. The order of the params is
     * old app id, then user id, then new app id.
     */
    public static void logCreateAppId(String userId, String oldAppId, String newAppId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("create_onsitepay_appid");
        behavor.setBehaviourPro(PRO_NAME);
        behavor.setLoggerLevel(2);
        behavor.setParam1(oldAppId);
        behavor.setParam2(userId);
        behavor.setParam3(newAppId);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logClickForView(Object view, String publicId, String menu, String... params) {
        logClickForProduct(PRO_NAME, view, publicId, menu, null, params);
    }

    /**
     * A null behaviourPro falls back to PRO_NAME. Only the first three params are used: for
     * {"a","b","c","d"}, "d" is dropped, and for {"a"} only param1 is set. Each ext entry becomes
     * an extra param on the record.
     */
    public static void logClickForProduct(String behaviourPro, Object view, String seedId, String pageCode, Map<String, String> ext, String... params) {
        Behavor.Builder builder = new Behavor.Builder(pageCode).setSeedID(seedId);
        if (behaviourPro == null) {
            builder.setBehaviourPro(PRO_NAME);
        } else {
            builder.setBehaviourPro(behaviourPro);
        }
        builder.setPageId(TrackIntegrator.getInstance().getPageIdByView(view));
        if (params != null && params.length > 0) {
            if (1 <= params.length) {
                builder.setParam1(params[0]);
            }
            if (2 <= params.length) {
                builder.setParam2(params[1]);
            }
            if (3 <= params.length) {
                builder.setParam3(params[2]);
            }
        }
        if (ext != null) {
            for (String key : ext.keySet()) {
                builder.addExtParam(key, ext.get(key));
            }
        }
        builder.click();
    }

    /**
     * publicId is passed both as the seed id and as the page code, so the record's page code
     * equals its seed.
     */
    public static void logExposureAsync(final Object view, final String publicId, final String... params) {
        BackgroundExecutor.execute(new Runnable() {
            public final void run() {
                BehaviorLogUtil.logExposure(view, publicId, publicId, params);
            }
        });
    }

    public static void logExposure(Object view, String publicId, String menu, String... params) {
        logExposureWithProduct(PRO_NAME, view, publicId, menu, null, params);
    }

    /**
     * Unlike the click path, behaviourPro has no null fallback and goes to the builder as given.
     * The record is built and logged as an "exposure" event.
     */
    public static void logExposureWithProduct(String behaviourPro, Object view, String seedId, String pageCode, Map<String, String> ext, String... params) {
        Behavor.Builder builder = new Behavor.Builder(pageCode).setSeedID(seedId);
        builder.setBehaviourPro(behaviourPro);
        builder.setPageId(TrackIntegrator.getInstance().getPageIdByView(view));
        if (params != null && params.length > 0) {
            if (1 <= params.length) {
                builder.setParam1(params[0]);
            }
            if (2 <= params.length) {
                builder.setParam2(params[1]);
            }
            if (3 <= params.length) {
                builder.setParam3(params[2]);
            }
        }
        if (ext != null) {
            for (String key : ext.keySet()) {
                builder.addExtParam(key, ext.get(key));
            }
        }
        LoggerFactory.getBehavorLogger().event("exposure", builder.build());
    }
}
