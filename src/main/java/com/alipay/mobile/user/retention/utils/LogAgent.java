/*
 * Builds a behaviour event tagged "UserActive" at logger level 1 from a use-case id, seed id and
 * three free parameters, and passes it to the framework's behaviour logger as an "event".
 */
package com.alipay.mobile.user.retention.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogAgent {
    public static void logBehavor(String userCaseID, String seedID, String param1,
                                  String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("UserActive");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID(userCaseID);
        behavor.setSeedID(seedID);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
