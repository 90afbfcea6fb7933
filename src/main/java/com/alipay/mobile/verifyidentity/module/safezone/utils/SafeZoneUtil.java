package com.alipay.mobile.verifyidentity.module.safezone.utils;

import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.module.MicroModule;

import java.util.Map;

/** Helpers of the safe-area step. */
public class SafeZoneUtil {

    /** Logs a behaviour of the safe-area step with the module's token and verify id. */
    public static void logBehavor(MicroModule module, BehaviourIdEnum type, String event, String behaviourCode,
                                  String param, Map<String, String> status) {
        VerifyBehavorLogger.logBehavor(type, event, "20000666", behaviourCode,
                module == null ? null : module.getToken(), module == null ? null : module.getVerifyId(), param, status);
    }
}
