/*
 * Records user taps on the list and detail screens as click behaviour events. Each method builds a
 * fresh event through createBehavor, sets its own use-case id, app id and seed id, and passes it
 * to the behaviour logger. The methods are static and keep no state between calls.
 */
package com.alipay.mobile.accountdetail.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogAgent {

    //返回点击
    public static void logBackClick(){
        // The app id is the same in every method; only the use-case and seed ids differ between
        // events.
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-07");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageBackBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //菜单点击
    public static void logMenuClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-08");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageMenuBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //全部点击
    public static void logAllClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-09");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageAllBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //支出点击
    public static void logExpenditureClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-10");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageExpenditureBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //收入点击
    public static void logIncomeClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-11");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageIncomeBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //当前item显示详情
    public static void logShowDetailClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-12");
        behavor.setAppID("20000019");
        behavor.setSeedID("detailPageShowDetail");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //积分宝返回点击
    public static void logJiFenBaoBackClick(){
        Behavor behavor = createBehavor();
        behavor.setUserCaseID("UC-YE-0902-16");
        behavor.setAppID("20000019");
        behavor.setSeedID("jiFenBaoBackBtn");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Shared base for every event: the category and logger level set here apply to all methods, so
     * changing them changes every event.
     */
    private static Behavor createBehavor(){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WEALTH");
        behavor.setLoggerLevel(2);
        return behavor;
    }

}
