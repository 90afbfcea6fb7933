/*
 * Relays cashier results for an account-authorization flow to AccountAuthApp: failure reports
 * status 202 with no code, and success stores the result text on the app and reports 200 with the
 * auth code extracted from that text.
 */
package com.alipay.mobile.phonecashier.apps;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * PhoneCashierCallback
 */
final class AccountAuthCallback implements PhoneCashierCallback {

    final AccountAuthApp app;

    AccountAuthCallback(AccountAuthApp app) {
        this.app = app;
    }

    @Override
    public final void onInstallFailed() {

    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        LoggerFactory.getTraceLogger().info("AccountAuthApp", "onPayFailed");
        app.notifyAuthFinished(202, null);
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult result) {
        /*
        *result=success&result_code=1&auth_code=jkhfsakhfkashfkhsa&sign=kajhfkahfkhfadrwerwhjfashfafasf
        * */
        String auth_code = "";
        app.result = result.toString();
        if (app.result != null && app.result.contains("&auth_code=")) {
            String[] p = app.result.split("&");
            for (String pp : p) {
                if (pp.startsWith("auth_code=")) {
                    // The substring skips the character after '=' and drops the last one, so
                    // auth_code="xyz" gives xyz. A later matching token overwrites an earlier one,
                    // and with no match the code stays empty.
                    auth_code = pp.substring(11, pp.length() - 1);
                }
            }
        }
        app.notifyAuthFinished(200, auth_code);
    }
}
