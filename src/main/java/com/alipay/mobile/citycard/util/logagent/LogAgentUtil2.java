/*
 * Builds behaviour-log records for the card module and hands them to the framework's behaviour
 * logger, either as a named event or as a click. Both entry points fill the same fixed product,
 * seed ID, level and app ID, and take the user case ID from the enum's seed. They then copy up to
 * four optional strings into the record. Any exception is caught and written to logcat, so logging
 * never breaks the caller.
 */
package com.alipay.mobile.citycard.util.logagent;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class LogAgentUtil2 {
    /**
     * 填充参数
     *
     * @param behavor 日志对象
     * @param params  参数列表
     */
    private static Behavor fillParams(Behavor behavor, String... params) {
        // Strings map by position: first to param1, second to param2, third to param3, fourth to
        // the legacy param. With two strings only param1 and param2 are set, and a fifth or later
        // string is ignored. A null or empty array leaves all four unset.
        if (params != null && params.length > 0) {
            behavor.setParam1(params[0]);
        }

        if (params != null && params.length >= 2) {
            behavor.setParam2(params[1]);
        }

        if (params != null && params.length >= 3) {
            behavor.setParam3(params[2]);
        }

        if (params != null && params.length >= 4) {
            behavor.setLegacyParam(params[3]);
        }
        return behavor;
    }

    /**
     * 记录事件
     *
     * @param logAgentSeedEnum LogAgentSeedEnum seed对象
     * @param params           参数列表
     */
    public static void logEvent(LogAgentSeedEnum logAgentSeedEnum, String... params) {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TRAFFIC");
            // A null enum throws here, inside the try, so the call is just logged to logcat and
            // nothing is sent.
            behavor.setUserCaseID(logAgentSeedEnum.getSeed());
            behavor.setSeedID("a56.b201");
            behavor.setLoggerLevel(1);
            behavor.setAppID("20000088");

            fillParams(behavor, params);

            LoggerFactory.getBehavorLogger().event("event", behavor);
        } catch (Exception e) {
            LogCatLog.e("CityCard/LogAgentUtil", e);
        }
    }

    /**
     * 点击事件
     *
     * @param logAgentSeedEnum LogAgentSeedEnum seed对象
     * @param params           参数列表
     */
    public static void logClick(LogAgentSeedEnum logAgentSeedEnum, String... params) {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TRAFFIC");
            behavor.setUserCaseID(logAgentSeedEnum.getSeed());
            behavor.setSeedID("a56.b201");
            behavor.setLoggerLevel(1);
            behavor.setAppID("20000088");

            fillParams(behavor, params);

            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            LogCatLog.e("CityCard/LogAgentUtil", e);
        }
    }
}
