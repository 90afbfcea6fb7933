package com.alipay.mobile.onsitepayservice.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** The on-site pay services' behaviour log: one event of a use case, with up to four params. */
public class BehaviorLogger {
    public static void logBehavior(String userCaseId, String appId, String seedId, String param1, String param2,
                                   String param3, String param4) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setAppID(appId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (param4 != null) {
            behavor.addExtParam("param4", param4);
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
