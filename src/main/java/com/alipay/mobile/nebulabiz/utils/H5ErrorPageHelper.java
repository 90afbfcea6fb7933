/*
 * Classifies page-load failures as missing network or as server-side errors.
 */
package com.alipay.mobile.nebulabiz.utils;

import com.alipay.instantrun.ChangeQuickRedirect;

public class H5ErrorPageHelper {
    private static final int UC_NO_NETWORK = -80;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNoNetworkError(int errCode) {
        return errCode == -6 || errCode == -80;
    }

    public static boolean inServerInternalError(int status) {
        // Any status of 500 or above counts, including values beyond 599.
        return status >= 500;
    }
}
