package com.alipay.android.phone.personalapp.payanotherapp.util;

import com.alipay.mobile.common.helper.HideUtils;

/** Helpers of the pay-for-me pages. */
public class PayAnotherUtils {

    /** The account as shown on the pages: in "hideaccount" mode with its middle hidden. */
    public static String formatAccount(String account, String mode) {
        if (account == null) {
            return "";
        }
        return HideUtils.hide(account, mode);
    }
}
