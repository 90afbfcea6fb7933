/*
 * Records which A/B test branch a config entry resolved to, as one behavior event sent through the
 * platform's behavior logger on a new thread.
 */
package com.alipay.android.phone.easyab.core.bury;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BehaviorBury {
    public BehaviorBury() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Each call starts its own thread and returns at once without joining it. NormBizConfig passes
     * "A", "B" or "Default" as configName, then the entry's bundle and role, which land in params
     * one to three.
     */
    public static final void recordTestStrategy(final String configName, final String bundle, final String type) {
        // The behavior event is logged off the calling thread
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Case, seed and app IDs, the behaviour tag and logger level 1 are fixed, so
                // events differ only in the three params.
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("easyab-test-strategy");
                behavor.setSeedID("easyab.ts");
                behavor.setAppID("10000007");
                behavor.setParam1(configName);
                behavor.setParam2(bundle);
                behavor.setParam3(type);
                behavor.setBehaviourPro("Scan");
                behavor.setLoggerLevel(1);
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        }).start();
    }
}
