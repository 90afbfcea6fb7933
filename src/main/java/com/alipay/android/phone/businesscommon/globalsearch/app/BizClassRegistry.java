/*
 * Holds a fixed, read-only table from business identifier strings to class name strings, filled
 * once when the class loads. Callers either look up one entry by identifier or take a fresh copy
 * of the identifiers.
 */
package com.alipay.android.phone.businesscommon.globalsearch.app;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 业务的接入类的注册类．
 */
public final class BizClassRegistry {
    /**
     * Written only by the static block below and never changed afterwards.
     */
    private final static Map<String, String> bizClassMap = new HashMap<String, String>();

    static {
        bizClassMap.put("android-phone-wallet-publicplatformcommon", "com.alipay.mobile.android.main.publichome.dbhelper.GlobalSearchBiz");
        bizClassMap.put("android-phone-wallet-messageboxstatic", "com.alipay.android.phone.messageboxstatic.biz.GlobalSearchBiz");
        bizClassMap.put("android-phone-wallet-o2o", "com.alipay.android.phone.discovery.o2o");
    }

    /**
     * Returns null for any identifier that was never registered.
     */
    public static String getBizClassName(String bizId) {
        return bizClassMap.get(bizId);
    }

    public static Set<String> getBizClassNames() {
        Set<String> values = new HashSet<String>();

        // Copies the map's keys into a new set, so callers may change the result without affecting
        // the registry.
        for (String bizId : bizClassMap.keySet()) {
            values.add(bizId);
        }

        return values;
    }
}
