package com.alipay.android.phone.wallet.standalone.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** The stand-alone pay code module's trace and behaviour logs. */
public final class BehaviorLogger {

    private static final BehaviorLogger INSTANCE = new BehaviorLogger();

    private BehaviorLogger() {
    }

    public static BehaviorLogger getInstance() {
        return INSTANCE;
    }

    public void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    /** A behaviour event: its seed, use case, a parameter and the log level. */
    public void track(String seedId, String userCaseId, String param, int level) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param);
        behavor.setBehaviourPro("OnsitePay");
        behavor.setLoggerLevel(level);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
