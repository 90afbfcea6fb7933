/*
 * Handles the result of a switch request to the onsite-pay config service. On failure it shows an
 * authentication-failed toast and asks the page host to destroy the page with no delay. On success
 * it hides the alert info and sends a refresh request. Both paths act only while the fragment is
 * active and post their work to the activity's UI thread.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

/**
 * invoked on failed/success
 */
final class AuthSwitchCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final BarcodeFragmentPage page;

    AuthSwitchCallback(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void onFailed(int msgCode) {
        if (page.isFragmentActive()) {
            page.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    AUToast.makeToast(page.activity, OnsitePayResources.StringRes2.payment_pw_auth_failed, 0).show();
                    page.payPageHost.excutorDestory(0L);
                }
            });
        }
    }

    public final void onSuccess() {
        if (page.isFragmentActive()) {
            page.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    page.hideAlertInfo();
                    page.sendRefreshRequest();
                }
            });
        }
    }
}
