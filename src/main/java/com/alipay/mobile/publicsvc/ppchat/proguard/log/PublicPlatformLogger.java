package com.alipay.mobile.publicsvc.ppchat.proguard.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The public platform's behaviour logs.
 */
public final class PublicPlatformLogger {

    private PublicPlatformLogger() {
    }

    /** A TM-life app's share was started from its settings page. */
    public static void logTMLifeShare(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setAppID("20000042");
        behavor.setSeedID("tmlife_share");
        behavor.setParam1(publicId);
        behavor.setViewID("tmlife_setting");
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
