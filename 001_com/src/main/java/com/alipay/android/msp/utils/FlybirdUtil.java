package com.alipay.android.msp.utils;

import android.text.TextUtils;

/** What the cashier tells from its templates' ids. */
public final class FlybirdUtil {

    private FlybirdUtil() {
    }

    /** Whether the template is a result page of the cashier ("QUICKPAY@cashier-result-flex" ...). */
    public static boolean isShowResultPage(String tplId) {
        return !TextUtils.isEmpty(tplId) && tplId.contains("cashier-result");
    }
}
