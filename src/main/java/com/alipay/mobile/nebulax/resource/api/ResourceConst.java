/*
 * Holds shared string and int constants for the resource module: log tag, start-parameter keys,
 * bundle extras, scene names, fixed app ids, broadcast actions, file names and small int codes.
 * TinyDevModeInterceptor reads PARAM_SCENE and PARAM_SCENE_VERSION as keys of the start-params
 * Bundle. The class has no behavior; its only non-primitive, non-string member is a shared set of
 * app ids.
 */
package com.alipay.mobile.nebulax.resource.api;

import java.util.HashSet;
import java.util.Set;

public class ResourceConst {

    /**
     * The devmode classes log under "NebulaXRes:TinyDevModeInterceptor", which begins with this
     * tag.
     */
    public static final String TAG = "NebulaXRes";

    public static final String EMPTY_USER_ID = "dummy_userid";

    /**
     * CHECK_KEY and CHECK_VALUE form a key and its expected value as a pair.
     */
    public static final String CHECK_KEY = "nebulaXStartflag";
    public static final String CHECK_VALUE = "yes";

    /**
     * Keys read from start params; TinyDevModeInterceptor passes the nbsn and nbsv values to
     * CommonAppIds and to the auth RPC.
     */
    public static final String PARAM_SCENE_VERSION = "nbsv";
    public static final String PARAM_SOURCE = "nbsource";
    public static final String PARAM_SCENE = "nbsn";
    public static final String LAUNCH_PARAMS_TAG = "launchParamsTag";

    /**
     * The three start action codes 0, 1 and 2 are distinct, so a stored int maps back to exactly
     * one.
     */
    public static final int START_ACTION_LOADING = 0;
    public static final int START_ACTION_ERROR = 1;
    public static final int START_ACTION_DIRECT_START = 2;//非wifi提示等，直接后台开始启动态

    // 线上包
    public static final String SCENE_ONLINE = "ONLINE";
    // 灰度包
    public static final String SCENE_TRIAL = "TRIAL";
    // DEBUG包
    public static final String SCENE_DEBUG = "DEBUG";


    /**
     * Bundle extra keys; EXTRA_APPIDS and EXTRA_APPVERSIONS are separate keys, so a reader must
     * pair them itself.
     */
    public static final String EXTRA_APPIDS = "appIds";
    public static final String EXTRA_APPVERSIONS = "appVersions";
    public static final String EXTRA_START_PARAMS = "startParams";;
    public static final String EXTRA_FAIL_REASON = "failReason";


    public static final String TINY_WEB_COMMON_APPID = "66666692";
    public static final String TINY_CUBE_COMMON_APPID = "68687209";

    /**
     * Wildcard string used as a version query value in place of a concrete version.
     */
    public static final String QUERY_HIGHEST_VERSION = "*";

    public static final String EXTRA_APPINFO = "appInfo";
    public static final String EXTRA_ENABLE_CUBE = "enableCube";
    public static final String EXTRA_START_WITH_DEGRADE_URL = "startWithDegradeUrl";
    public static final String EXTRA_LOTTIE_ANIMATION = "lottieAnimation";
    public static final String EXTRA_LAUNCH_PARAM = "launchParams";
    public static final String EXTRA_HAS_DEGRADE_PKG = "degradePkg";
    public static final String EXTRA_HAS_H5_PKG = "hasH5Pkg";
    public static final String EXTRA_PACKAGE_NICK = "package_nick";

    /**
     * Channel codes 4 and 5 differ from the other int codes here only by value; they share no enum
     * type, so nothing stops mixing them.
     */
    public static final int CHANNEL_OUTER_TINY = 4;
    public static final int CHANNEL_INNER_TINY = 5;

    /**
     * Fully qualified action strings for success and failure broadcasts; senders and receivers
     * must use these exact values.
     */
    public static final String BROADCAST_UPDATE_SUCCESS = "com.alipay.mobile.nebulax.resource.broadcast.BROADCAST_UPDATE_SUCCESS";
    public static final String BROADCAST_UPDATE_FAIL = "com.alipay.mobile.nebulax.resource.broadcast.BROADCAST_UPDATE_FAIL";

    /**
     * File names looked up inside app packages.
     */
    public static final String FILE_APP_CONFIG = "appConfig.json";
    public static final String FILE_TABBAR_CONFIG = "tabBar.json";
    public static final String FILE_API_PERMISSION = "api_permission";

    // 有些应用需要特殊判断
    public static final Set<String> containerAppSet= new HashSet<String>() {{
        add("20000095");
        add("20000096");
        add("20000097");
        add("20000098");
        add("20000099");
        add("20000067");
    }};

    /**
     * Download policy codes 0, 1 and 2.
     */
    public static final int DOWNLOAD_WIFI = 0;
    public static final int DOWNLOAD_ALWAYS = 1;
    public static final int DOWNLOAD_WHEN_USAGE = 2;

    public static final String NBAPPTYPE_RES = "res";

    public static final int APP_TYPE_RN = 5;
}
