/*
 * Holds page-routing rules parsed from a JSON array of RouterInfo and reports whether an activity
 * or H5 URL matches a rule. initPagerDataWithJson replaces routerInfos and rebuilds
 * routerInfosByType grouped by type, and getRouterInfo reads that map. Both methods run under the
 * same fair lock, so a lookup never sees a map that is half built. getConfigService registers a
 * RouterSyncListener that passes pushed config values to initPagerDataWithJson. Until a parse
 * succeeds, lookups return null, and failures are reported through logMonitor and the trace
 * logger.
 */
package com.alipay.mobile.pagerouter.data;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.pagerouter.model.RouterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/***
 * 路由类
 * 解析配置的json串
 */
public class PageRouterDataManager {

    private static final String TAG = "PageRouterDataManager";

    private PageRouterDataManager() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object.
     */
    private static volatile PageRouterDataManager instance;

    public static PageRouterDataManager getInstance() {
        if (null == instance) {
            synchronized (PageRouterDataManager.class) {
                if (null == instance) {
                    instance = new PageRouterDataManager();
                }
            }
        }
        return instance;
    }

    public static String monitorTag = "key_page_router_monitor";

    public static String urlKey = "key_rout_url";
    public static String activityKey = "key_rout_activity";
    public static String exceptionKey = "key_rout_exception";

    /**
     * Replaced by whatever JSON.parseArray returns on each parse. Entries without a type stay here
     * but can never be found by getRouterInfo.
     */
    public List<RouterInfo> routerInfos = Collections.synchronizedList(new ArrayList<RouterInfo>());
    /**
     * Null until the first parse that yields a list, so every lookup returns null before then.
     */
    public Map<String, List<RouterInfo>> routerInfosByType;
    public boolean initialized = false;

    /**
     * 获取配置需要路由的页面实体
     * <p/>
     * type 页面类型，Native还是h5
     * key 页面的唯一标识，Native为activity，h5为url
     * param 除了key之外需要注意的参数，Native为intent中的extras，h5为url中的参数
     *
     * @param key   activity.toString() , url
     * @param type  activity , h5
     * @param param Intent , Intent.getExtras().getString(" ") , url参数,只传递需要注意的参数
     */
    public RouterInfo getRouterInfo(String key, String type, Object param) {
        // Null is the "do not route" answer for every failure path.
        RouterInfo routerInfo = null;
        try {
            // Taking the lock inside the try relies on the finally block to release it on every
            // return.
            lock.lock();
            if (routerInfosByType != null && key != null) {
                // A type with no rules, including a null type, finds no list and returns null.
                List<RouterInfo> list = routerInfosByType.get(type);
                if (list == null) {
                    return routerInfo;
                }
                for (RouterInfo info : list) {
                    // One bad entry ends the whole lookup with null instead of skipping to later
                    // rules.
                    if (info == null || !type.equals(info.getType())) {
                        LoggerFactory.getTraceLogger().info(TAG, "routerInfo == null || !type.equals(routerInfo.getType()),something is wrong");
                        return routerInfo;
                    }
                    if (!TextUtils.isEmpty(info.getKey())) {
                        // The rule key is tried as a regex first, then by plain equality, so a
                        // literal key with regex metacharacters still matches exactly. An invalid
                        // pattern throws and is reported in the catch below.
                        if (key.matches(info.getKey()) || key.equals(info.getKey())) {
                            if ("activity".equals(type)) {
                                // A rule with no param map matches on the key alone.
                                if (info.getParam() == null) {
                                    LoggerFactory.getTraceLogger().info(TAG, "routerInfo.getParam() == null , return routerInfo " + info.toString() + " , key is " + key + " ,type is " + type);
                                    return info;
                                }

                                Intent intent;
                                if (param != null) {
                                    if (param instanceof Intent) {
                                        intent = (Intent) param;
                                    } else {
                                        LoggerFactory.getTraceLogger().info(TAG, "otherInfo is not intent");
                                        return routerInfo;
                                    }
                                } else {
                                    LoggerFactory.getTraceLogger().info(TAG, "intent is null , do not rout");
                                    return routerInfo;
                                }

                                // Every rule param must match. The first mismatch returns null for
                                // the whole lookup rather than trying later rules.
                                for (Map.Entry<String, String> entry : info.getParam().entrySet()) {
                                    String stringInExtrasBundle = null;
                                    String stringInExtras = null;
                                    try {
                                        // A missing extra makes toString throw; the catch leaves
                                        // the value null, so the nested bundle is checked next.
                                        stringInExtras = intent.getExtras().get(entry.getKey()).toString();
                                    } catch (Exception e) {
                                        //intent.getExtras()可能会抛异常
                                        LoggerFactory.getTraceLogger().info(TAG, "intent.getExtras().get(entry.getKey()).toString() exception");
                                    }
                                    try {
                                        // Looks for the same key in a bundle nested under
                                        // "mExtras".
                                        stringInExtrasBundle = intent.getExtras().getBundle("mExtras").get(entry.getKey()).toString();
                                    } catch (Exception e) {
                                        //intent.getExtras().getBundle("mExtras")可能会抛异常
                                        LoggerFactory.getTraceLogger().info(TAG, "intent.getExtras().getBundle(\"mExtras\").toString() exception");
                                    }
                                    // For example, a rule param tab -> "home|mine" accepts an
                                    // extra tab = "mine" through the regex branch.
                                    if (!TextUtils.isEmpty(stringInExtras) && (stringInExtras.matches(entry.getValue()) || stringInExtras.equals(entry.getValue()))) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(stringInExtrasBundle) && (stringInExtrasBundle.matches(entry.getValue()) || stringInExtrasBundle.equals(entry.getValue()))) {
                                        continue;
                                    }
                                    LoggerFactory.getTraceLogger().info(TAG, "参数没匹配 stringInExtrasBundle = " + stringInExtrasBundle + " ,entry.getValue() is " + entry.getValue());
                                    return routerInfo;
                                }
                                LoggerFactory.getTraceLogger().info(TAG, "routerInfo catch routerInfo");
                                return info;
                            }

                            // For H5 the key is the URL itself, and each param must appear in it
                            // as name=value.
                            if ("h5".equals(type)) {
                                if (info.getParam() == null) {
                                    return info;
                                }
                                for (Map.Entry<String, String> entry : info.getParam().entrySet()) {
                                    // For from -> alipay the pattern is ".*from=alipay.*", which
                                    // matches "index.html?from=alipay&a=1". The value is not
                                    // escaped, so a "." in it matches any character.
                                    String jsonTarget = ".*" + entry.getKey() + "=" + entry.getValue() + ".*";
                                    if (!key.matches(jsonTarget)) {
                                        return routerInfo;
                                    }
                                }
                                // When every param is present, this rule is returned.
                                return info;
                            }
                            // A rule of any other type matches nothing and the loop moves on to
                            // the next rule.
                            LoggerFactory.getTraceLogger().info(TAG, "initPagerDataWithJson parseArray");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a bad regex, turns into a null result.
            logMonitor(exceptionKey, "getRouterInfo Exception ,e is : " + e.getMessage());
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            lock.unlock();
        }
        return routerInfo;
    }

    public static ConfigService configService;

    /**
     * Each call looks up the service and registers a new RouterSyncListener, overwriting the
     * static syncListener reference. It does not load the current config; rules arrive only
     * through sync pushes or a direct call to initPagerDataWithJson. The return value may be null.
     */
    public ConfigService getConfigService() {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (null != configService) {
            syncListener = new RouterSyncListener(this);
            configService.registerSyncReceiverListener(syncListener);
        } else {
            logMonitor(exceptionKey, "getConfigService fail configService == null");
            LoggerFactory.getTraceLogger().info(TAG, "configService = null");
        }
        return configService;
    }

    /**
     * 同步监听
     */
    private static RouterSyncListener syncListener;

    /**
     * json解析成实体
     */
    public void initPagerDataWithJson(String value) {
        // A null or empty value is ignored, so the previous rules stay in effect.
        if (!TextUtils.isEmpty(value)) {
            try {
                LoggerFactory.getTraceLogger().info(TAG, "initPagerDataWithJson parseArray");
                try {
                    lock.lock();
                    // If parsing throws, both fields keep their old values. If it returns null,
                    // routerInfos becomes null but the old map is kept.
                    routerInfos = JSON.parseArray(value, RouterInfo.class);
                    if (routerInfos != null) {
                        // A new map is built on each parse, so rules removed from the config
                        // disappear from lookups.
                        routerInfosByType = new HashMap<String, List<RouterInfo>>();
                        for (RouterInfo info : routerInfos) {
                            if (info != null && !TextUtils.isEmpty(info.getType())) {
                                List<RouterInfo> modules = routerInfosByType.get(info.getType());
                                if (modules == null) {
                                    modules = new ArrayList<RouterInfo>();
                                    routerInfosByType.put(info.getType(), modules);
                                }
                                modules.add(info);
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }

            } catch (Exception e) {
                logMonitor(exceptionKey, "initPagerDataWithJson Exception ,e is : " + e.getMessage());
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * All monitor events go under monitorTag, with the action key distinguishing them.
     */
    public static void logMonitor(String action, String msg) {
        LoggerFactory.getMonitorLogger().keyBizTrace(monitorTag, action, msg, null);
    }

    /**
     * Fair, so lookups and reparses acquire it in arrival order.
     */
    private ReentrantLock lock = new ReentrantLock(true);

}
