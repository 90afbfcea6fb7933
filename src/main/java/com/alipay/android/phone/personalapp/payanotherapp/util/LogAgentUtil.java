package com.alipay.android.phone.personalapp.payanotherapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour logs of the pay-for-me pages: page opens and clicks, under the app's id.
 */
public class LogAgentUtil {

    private static Behavor behavor(String viewID, String refViewID, String seedID) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("PayAnother");
        behavor.setAppID("09999977");
        behavor.setViewID(viewID);
        behavor.setRefViewID(refViewID);
        behavor.setSeedID(seedID);
        return behavor;
    }

    public static void logPageOpen(String viewID, String refViewID, String seedID) {
        LoggerFactory.getBehavorLogger().openPage(behavor(viewID, refViewID, seedID));
    }

    public static void logClick(String viewID, String refViewID, String seedID) {
        LoggerFactory.getBehavorLogger().click(behavor(viewID, refViewID, seedID));
    }
}
