package com.alipay.mobile.redenvelope.proguard.spm;

import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

import java.util.HashMap;

/**
 * Spm clicks of the send form, with the form's spm params.
 */
public final class SpmLogger {

    public static void logClick(String userCaseId, String seedId, HashMap<String, String> params) {
        RedEnvelopeLogger.logClicked(userCaseId, seedId, params);
    }
}
