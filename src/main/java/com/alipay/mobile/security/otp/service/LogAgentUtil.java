package com.alipay.mobile.security.otp.service;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The OTP service's monitor logs: one behaviour event a call, under the seed id and use case the
 * caller names (for the seed and OTP checks: the area, as "SE" or "OTP", and the step), with
 * three parameters and the rest as extra parameters "p4".."p6".
 */
public class LogAgentUtil {

    public static void monitor(String seedId, String useCaseId, String param1, String param2,
                               String param3, String param4, String param5, String param6) {
        monitor(seedId, useCaseId, param1, param2, param3, param4, param5, param6, 2);
    }

    public static void monitor(String seedId, String useCaseId, String param1, String param2,
                               String param3, String param4, String param5, String param6, int level) {
        try {
            Behavor behavor = new Behavor();
            behavor.setAppID("OnsiteOtpService");
            behavor.setSeedID(seedId);
            behavor.setUserCaseID(useCaseId);
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            behavor.addExtParam("p4", param4);
            behavor.addExtParam("p5", param5);
            behavor.addExtParam("p6", param6);
            behavor.setBehaviourPro("OnsitePay");
            behavor.setLoggerLevel(level);
            LoggerFactory.getBehavorLogger().event(seedId, behavor);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
    }

    /** A monitor event of a failure (the engine not loading ...). */
    public static void error(String seedId, String useCaseId, String param1, String param2,
                             String param3, String param4, String param5, String param6) {
        LoggerFactory.getTraceLogger().warn("AppOtp", seedId + " " + useCaseId + " " + param2);
        monitor(seedId, useCaseId, param1, param2, param3, param4, param5, param6, 1);
    }

    /** An event of the code modes: its seed id, then the values in the order of monitor's slots. */
    public static void logBehavorEvent(String seedId, String... values) {
        String[] v = java.util.Arrays.copyOf(values, 7);
        monitor(seedId, v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
    }

    /** A code made or refused by a code mode: the mode, "Y" or "N", what happened, and three named values. */
    public static void logGetOtp(String mode, String success, String info, String name1, String value1,
                                 String name2, String value2, String name3, String value3) {
        monitor("GenBarNum", mode, success, info, name1 + "=" + value1, name2 + "=" + value2,
                name3 + "=" + value3, "");
    }
}
