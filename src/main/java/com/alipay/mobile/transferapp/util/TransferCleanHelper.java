/*
 * Logs a diagnostic event named "event" with seed "transfer_diagnose_" plus the action. A null or
 * empty action logs nothing, and no "Transfer" tag is set.
 */
package com.alipay.mobile.transferapp.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class TransferCleanHelper {


    public static void logDiagnoseEvent(String action) {
        if (!TextUtils.isEmpty(action)) {

            Behavor eventBehavor = new Behavor();
            eventBehavor.setSeedID("transfer_diagnose_" + action);
            LoggerFactory.getBehavorLogger().event("event", eventBehavor);
        }
    }


}
