package com.alipay.mobile.redenvelope.proguard.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

/**
 * The open page's behaviour events: the sampled touch feature of the open button and its spm clicks.
 */
public final class BehaviorLogger {

    /** The open button's touch feature sample: the device token and the feature number. */
    public static void UC_HB_20151230_1(String apdid, int clickEvent) {
        Behavor behavor = new RedEnvelopeLogger.LuckyMoneyBehavor();
        behavor.setUserCaseID("UC-HB-20151230-1");
        behavor.setAppID("88886666");
        behavor.setParam1(apdid);
        behavor.setParam2(String.valueOf(clickEvent));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logClicked3(String userCaseId, String seedId) {
        RedEnvelopeLogger.logClicked(userCaseId, seedId);
    }
}
