/*
 * Records behaviour events for the Lottie component. Each call builds a Behavor tagged with a
 * fixed app ID and the given seed and user-case IDs, then logs it as an "event".
 */
package com.alipay.mobile.beehive.lottie;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class TraceUtils {
    private static final String appId = "LottieComponent";

    public static void trace(String seedId, String userCaseId) {
        trace(seedId, userCaseId, null);
    }

    public static void trace(String seedId, String userCaseId, String content) {
        Behavor behavor = new Behavor();
        behavor.setAppID(appId);
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        // Param1 is set only for non-empty content, so the two-argument overload leaves it unset.
        if (!TextUtils.isEmpty(content)) {
            behavor.setParam1(content);
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

}
