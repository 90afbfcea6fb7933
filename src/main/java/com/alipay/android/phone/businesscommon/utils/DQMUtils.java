package com.alipay.android.phone.businesscommon.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Data-quality reports of the language switch: the switch event, whether it came from the
 * settings page, and when it started (to measure how long the switch takes).
 */
public class DQMUtils {
    public static final String languageSwitchEvent = "languageSwitch";
    public static boolean switchFromSetting = false;
    public static long switchStartTime = 0;

    public static void report(String event) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("DQM_" + event);
        behavor.setParam1(String.valueOf(switchFromSetting));
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
