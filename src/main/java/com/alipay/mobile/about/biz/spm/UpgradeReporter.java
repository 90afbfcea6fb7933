package com.alipay.mobile.about.biz.spm;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour logs of the client upgrade: the case (seed), what happened, the log's id and one
 * extra key/value (the new version ...).
 */
public class UpgradeReporter {

    public static void report(String seedId, String action, String logId, String extKey, String extValue) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(logId);
        behavor.setSeedID(seedId);
        behavor.setParam1(action);
        behavor.setParam2(extKey);
        behavor.setParam3(extValue);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
