package com.alipay.mobile.bill.list.newpkg.utils;

import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The bill list's behaviour log: the behaviour, the app, the view and the seed. */
public final class LoggerUtil {
    private LoggerUtil() {
    }

    public static void logBehavior(BehaviourIdEnum behaviourId, String appId, String viewId, String seedId) {
        AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(), behaviourId,
                appId, viewId, seedId);
    }
}
