package com.alipay.mobile.security.gesture.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour logs of the gesture and fingerprint lock: each call names its user case
 * (UC-...), the seed (the step, such as register or authenticate) and up to three values (the
 * outcome: Y, N, C cancelled, L locked, G gone to the password ...).
 */
public class BehaviorTracker {

    private static Behavor behavor(String userCaseId, String seedId, String param1, String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        return behavor;
    }

    /** A step of a flow and how it ended. */
    public static void track(String userCaseId, String seedId, String param1, String param2, String param3) {
        LoggerFactory.getBehavorLogger().event(null, behavor(userCaseId, seedId, param1, param2, param3));
    }

    public static void logBehavior(String userCaseId, String seedId, String param1, String param2, String param3) {
        track(userCaseId, seedId, param1, param2, param3);
    }

    public static void log(String userCaseId, String seedId, String param1, String param2, String param3) {
        track(userCaseId, seedId, param1, param2, param3);
    }

    /** A user's action on a screen (a click on a switch ...). */
    public static void logEvent(String userCaseId, String seedId, String param1, String param2, String param3) {
        LoggerFactory.getBehavorLogger().click(behavor(userCaseId, seedId, param1, param2, param3));
    }
}
