/*
 * Handles the result of turning off onsite pay. On failure it shows a toast; on success it
 * dismisses the more menu and asks the page host to destroy the page with no delay. Both act only
 * while the fragment is active and, unlike AuthSwitchCallback, run on the thread that calls them
 * rather than being posted to the UI thread.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

/**
 * invoked on failed/success
 */
final class TurnOffSwitchCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final BarcodeFragmentPage page;

    TurnOffSwitchCallback(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void onFailed(int msgCode) {
        if (page.isFragmentActive()) {
            AUToast.makeToast(page.activity, OnsitePayResources.StringRes2.turn_off_onsitepay_fail, 0).show();
        }
    }

    public final void onSuccess() {
        if (page.isFragmentActive()) {
            page.moreMenu.dismiss();
            page.payPageHost.excutorDestory(0L);
        }
    }
}
