/*
 * Sends behavior logs for the transfer screens. Each method builds a new Behavor tagged Transfer,
 * fills in the ids it was given or fixed ones, and passes it to the behavior logger as a click, an
 * event or a page open. No state is kept between calls.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogAgentUtil {

    // 粘贴监控到转账汇款: ENTER_ACCOUNT_MONITOR_PASTE
    public static void logEnterAccountMonitorPaste() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setUserCaseID("UC-Transfer");
        behavor.setAppID("09999988");
        behavor.setSeedID("ENTER_ACCOUNT_MONITOR_PASTE");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Unlike the click and page helpers that take view ids, this method and logSeedClick set
     * logger level 1 and no app ID.
     */
    public static void logEvent(String seedID) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setLoggerLevel(1);
        behavor.setSeedID(seedID);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * viewID and refViewID are passed through unchanged, including nulls.
     */
    public static void logClick(String viewID, String refViewID, String seedID) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setAppID("09999988");

        behavor.setViewID(viewID);
        behavor.setRefViewID(refViewID);
        behavor.setSeedID(seedID);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sets the same fields as logClick plus param1, but is sent as a page open instead of a click.
     */
    public static void logOpenPage(String viewID, String refViewID, String seedID, String param1) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setAppID("09999988");

        behavor.setViewID(viewID);
        behavor.setRefViewID(refViewID);
        behavor.setSeedID(seedID);
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    // 自动补全条目点击
    public static void logAutocompleteItemClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setUserCaseID("UC_TRANSFER_C151023_01");
        behavor.setAppID("09999988");
        behavor.setSeedID("autocompleteItemClick");
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void logSeedClick(String seedID) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setLoggerLevel(1);
        behavor.setSeedID(seedID);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 银行卡列表查看限额
    public static void logShowCardLimitClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Transfer");
        behavor.setUserCaseID("UC_TRANSFER_C151023_02");
        behavor.setAppID("09999988");
        behavor.setSeedID("transferToCardShowLimit");
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
