package com.alipay.mobile.redenvelope.proguard.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

/**
 * The "my envelopes" page's behaviour events.
 */
public final class MyHongBaoPageBehavior {

    /** A year tab picked: the year goes as param1. */
    public static void uchb201617(String year) {
        Behavor behavor = new RedEnvelopeLogger.LuckyMoneyBehavor();
        behavor.setUserCaseID("UC-HB-2016-17");
        behavor.setAppID("88886666");
        behavor.setParam1(year);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
