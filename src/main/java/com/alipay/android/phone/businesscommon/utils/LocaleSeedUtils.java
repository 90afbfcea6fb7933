package com.alipay.android.phone.businesscommon.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour logs of the language setting: a seed (case id), a key and its value.
 */
public class LocaleSeedUtils {

    public static void logSeed(String seedId, String key, String value) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setParam1(key);
        behavor.setParam2(value);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
