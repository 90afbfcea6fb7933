package com.alipay.android.phone.businesscommon.advertisement.biz;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Reports the ad module's errors (by code: 101 MD5 wrong, 104 unzip failed, 105/106 Lottie
 * missing or unreadable ...) and events, each with one key/value of detail.
 */
public final class AdErrorReporter {
    private static final String SEED = "ADVERTISEMENT";

    private AdErrorReporter() {
    }

    public static void reportError(String code, String key, String value) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(SEED + "_ERROR");
        behavor.setParam1(code);
        behavor.setParam2(key);
        behavor.setParam3(value);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().warn("AdErrorReporter", "error " + code + " " + key + "=" + value);
    }

    public static void reportEvent(String event, String objectId, String spaceCode) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(SEED + "_EVENT");
        behavor.setParam1(event);
        behavor.setParam2(objectId);
        behavor.setParam3(spaceCode);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
