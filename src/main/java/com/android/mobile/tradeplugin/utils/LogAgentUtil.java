/*
 * Builds Behavor records for behaviour logging under the "Stock" business and a fixed app ID, with
 * the page as the seed ID, and sends them to the behaviour logger as exposure, generic event,
 * page-open or click entries. The builders repeat the same setup and differ only in the logger
 * call and in how many params they fill.
 */
package com.android.mobile.tradeplugin.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogAgentUtil {

    public static final String TAG = "tfLogAgentUtil";
    public static final String STOCK_BEHAVOR_BIZ = "Stock";

    public static void logExposure(String page, String key, String extra){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(STOCK_BEHAVOR_BIZ);
        behavor.setAppID("60000137");
        behavor.setSeedID(page);
        // A null key or extra leaves that param unset instead of passing null into the record.
        if(key != null)
            behavor.setParam1(key);
        if(extra != null)
            behavor.setParam2(extra);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void logEvent(String page, String key, String extra){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(STOCK_BEHAVOR_BIZ);
        behavor.setAppID("60000137");
        behavor.setSeedID(page);
        if(key != null)
            behavor.setParam1(key);
        if(extra != null)
            behavor.setParam2(extra);

        //如果该事件可以用2个key描述，用param1，param2来表达；如果该事件可以用3个key描述，用param1，param2，param3来表达；如果该事件可以用4个key描述，用param1，param2，param3，param4来表达；
        LoggerFactory.getBehavorLogger().event("expore", behavor);
    }

    public static void logOpenPage(String page, String key, String extra){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(STOCK_BEHAVOR_BIZ);
        behavor.setAppID("60000137");
        behavor.setSeedID(page);
        if(key != null)
            behavor.setParam1(key);
        if(extra != null)
            behavor.setParam2(extra);

        //如果该事件可以用2个key描述，用param1，param2来表达；如果该事件可以用3个key描述，用param1，param2，param3来表达；如果该事件可以用4个key描述，用param1，param2，param3，param4来表达；
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void logClick(String page, String key, String extra){
        // Shifts the arguments: key becomes param1 and extra becomes param2, and param3 stays
        // unset; e.g. logClick("home", "buy", "600000") records param1=buy and param2=600000.
        logClick(page, key, extra, null);
    }

    /**
     * Fills up to three params, skipping each one that is null, and then records the entry as a
     * click.
     */
    public static void logClick(String page, String key1, String key2, String extra){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(STOCK_BEHAVOR_BIZ);
        behavor.setAppID("60000137");
        if(key1 != null)
            behavor.setParam1(key1);
        if(key2 != null)
            behavor.setParam2(key2);
        if(extra != null)
            behavor.setParam3(extra);

        behavor.setSeedID(page);
        //如果该事件可以用2个key描述，用param1，param2来表达；如果该事件可以用3个key描述，用param1，param2，param3来表达；如果该事件可以用4个key描述，用param1，param2，param3，param4来表达；
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
