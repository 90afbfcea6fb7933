/*
 * Process-wide sync settings, held in one instance built the first time getInstance runs, because
 * the JVM initialises SingletonHolder once. appConfigs maps an application package name to its
 * key-to-biz-name table. Only the first package has a globalImmdKey entry, so looking up that key
 * for the other two yields null.
 */
package com.alipay.android.phone.businesscommon.advertisement.sync;

import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;

import java.util.HashMap;
import java.util.Map;

public final class SyncConfig {
    public static String userKey = "CDP_USER_KEY";
    public static String globalKey = "CDP_GLOBAL_KEY";
    public static String globalImmdKey = "CDP_GLOBAL_IMMD_KEY";
    /**
     * These biz values start as null here; AdSyncCallbackImpl compares each incoming message's biz
     * against them.
     */
    public static String userBiz = null;
    public static String globalBiz = null;
    public static String globalImmdBiz = null;
    public SyncMpaasApi syncApi = SyncMpaasApi.getInstance();
    public Map<String, Map<String, String>> appConfigs = new HashMap();

    private static final class SingletonHolder {
        private static SyncConfig INSTANCE = new SyncConfig();
    }

    private SyncConfig() {
        Map<String, String> map = new HashMap<>();
        map.put(userKey, "CDP-USER");
        map.put(globalKey, "CDP-GLOBAL");
        map.put(globalImmdKey, "CDP-GLOBAL-IMMD");
        this.appConfigs.put("com.eg.android.AlipayGphone", map);
        Map<String, String> map2 = new HashMap<>();
        map2.put(userKey, "CDP-USER-MYCF");
        map2.put(globalKey, "CDP-GLOBAL-MYCF");
        this.appConfigs.put("com.belrovia.wealth", map2);
        Map<String, String> map3 = new HashMap<>();
        map3.put(userKey, "CDP-USER-MAPP");
        map3.put(globalKey, "CDP-GLOBAL-MAPP");
        this.appConfigs.put("com.alipay.m.portal", map3);
    }

    public static SyncConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
