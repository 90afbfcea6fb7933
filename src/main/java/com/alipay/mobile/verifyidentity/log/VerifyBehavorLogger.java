package com.alipay.mobile.verifyidentity.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

import java.util.Map;

/**
 * Writes a verification's behaviour to the program's behaviour log: the kind, the use case, the
 * app, the seed, the verification's token and id (param1, param2), one more value (param3) and
 * extra params.
 */
public class VerifyBehavorLogger {

    public static void logBehavor(BehaviourIdEnum behaviourId, String userCaseId, String appId, String seedId,
                                  String token, String verifyId, String param3, Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("MobileIC");
        behavor.setUserCaseID(userCaseId);
        behavor.setAppID(appId);
        behavor.setSeedID(seedId);
        behavor.setParam1(token);
        behavor.setParam2(verifyId);
        behavor.setParam3(param3);
        if (extParams != null) {
            behavor.setExtParam(extParams);
        }
        BehavorLogger logger = LoggerFactory.getBehavorLogger();
        if (behaviourId == BehaviourIdEnum.CLICKED) {
            logger.click(behavor);
        } else if (behaviourId == BehaviourIdEnum.OPENPAGE) {
            logger.openPage(behavor);
        } else {
            logger.event(null, behavor);
        }
    }
}
