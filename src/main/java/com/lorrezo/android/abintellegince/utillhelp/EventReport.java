/*
 * Thin wrappers over the platform logging API. One builds a behaviour event from a use-case id, a
 * seed id and string extras. One builds an open-page event with up to three positional params. One
 * forwards a business monitor report unchanged.
 */
package com.lorrezo.android.abintellegince.utillhelp;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Iterator;
import java.util.Map;

public class EventReport {

    /**
     * 行为日志
     */
    public static void behavorEvent(String usercaseId, String seedId, Map param) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(usercaseId);
        behavor.setSeedID(seedId);
        // param must be non-null, and every key and value must be a String. The raw cast lets
        // other types through until the String arguments of addExtParam raise a
        // ClassCastException.
        Iterator iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry)iterator.next();
            behavor.addExtParam(entry.getKey(), entry.getValue());
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * 启动日志
     */
    public static void behavorOpenPage(String usercaseId, String seedId, String... datas) {
        Behavor.Builder builder = new Behavor.Builder(usercaseId).setSeedID(seedId);
        if(datas == null || datas.length == 0){
            builder.openPage();
            return;
        }
        // Values past the third are ignored. For example, four datas set param1 to param3 from
        // datas[0] to datas[2] and drop datas[3].
        if (1 <= datas.length) {
            builder.setParam1(datas[0]);
        }
        if (2 <= datas.length) {
            builder.setParam2(datas[1]);
        }
        if (3 <= datas.length) {
            builder.setParam3(datas[2]);
        }
        builder.openPage();
        LoggerFactory.getBehavorLogger().openPage(builder.build());
    }

    /**
     * MTbiz日志
     */
    public static void saveMTBizReport(String bizType, String bizSubType, String bizAction, Map map) {
        LoggerFactory.getMonitorLogger().mtBizReport(bizType, bizSubType, bizAction, map);
    }
}
