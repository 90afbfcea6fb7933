package com.alipay.android.launcher.guide;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * A behaviour event of the start guides (the slow-start notification ...): its seed, the
 * parameters added, written by commit.
 */
public class GuideAliveLogger {

    private final Behavor mBehavor = new Behavor();

    public GuideAliveLogger(String seed) {
        mBehavor.setUserCaseID("GuideAlive");
        mBehavor.setSeedID(seed);
        mBehavor.setBehaviourPro("tablauncher");
    }

    public GuideAliveLogger addParam(String key, Object value) {
        mBehavor.addExtParam(key, String.valueOf(value));
        return this;
    }

    public void commit() {
        LoggerFactory.getBehavorLogger().event(null, mBehavor);
    }
}
