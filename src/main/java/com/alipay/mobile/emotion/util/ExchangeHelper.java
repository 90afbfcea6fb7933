/*
 * Keeps the set of exchanged package ids in memory and mirrors it to storage as JSON under
 * "exchange_list". The instance loads the set once; add rewrites the stored JSON every time, and
 * destroy drops the instance so the next getInstence reloads from storage.
 */
package com.alipay.mobile.emotion.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

public class ExchangeHelper {

    private static ExchangeHelper instence;

    private Set<String> packageIds;

    public static void destroy() {
        instence = null;
    }

    private ExchangeHelper() {
        init();
    }

    private void init() {
        try {
            if (packageIds == null) {
                String json = StorageHelper.getString("exchange_list");
                packageIds = JSON.parseObject(json, HashSet.class);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(ExchangeHelper.class.getSimpleName(), e);
        }
        // Falls back to an empty set when nothing is stored or parsing fails, so the other methods
        // never see null.
        if (packageIds == null) packageIds = new HashSet<String>();
    }

    public static final ExchangeHelper getInstence(){
        if (instence==null) instence = new ExchangeHelper();
        return instence;
    }

    public void add(String packageId) {
        packageIds.add(packageId);
        StorageHelper.setString("exchange_list", JSONObject.toJSONString(packageIds));
    }

    public boolean isExchanged(String packageId){
        return this.packageIds.contains(packageId);
    }
}
