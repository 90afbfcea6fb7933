package com.alipay.mobile.security.bio.log;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

/** Writes a face verification's behaviour to the program's behaviour log, by its kind. */
public class VerifyBehaviorLogger {

    public static void logBehavior(BehaviourIdEnum behaviourId, VerifyBehavior behavior) {
        BehavorLogger logger = LoggerFactory.getBehavorLogger();
        if (behaviourId == BehaviourIdEnum.CLICKED) {
            logger.click(behavior);
        } else if (behaviourId == BehaviourIdEnum.OPENPAGE) {
            logger.openPage(behavior);
        } else {
            logger.event(null, behavior);
        }
    }
}
