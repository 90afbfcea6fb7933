package com.alipay.mobile.verifyidentity.log.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/** The behaviour events of the verifications, in the program's behaviour log. */
public class VerifyLogger {

    private static final VerifyLogger INSTANCE = new VerifyLogger();

    public static VerifyLogger getInstance() {
        return INSTANCE;
    }

    /** Logs the event (use case id, seed, three params and extra params). */
    public void eventBehavior(String caseId, String seedId, String param1, String param2, Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("MobileIC");
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        if (extParams != null) {
            behavor.getExtParams().putAll(extParams);
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
