/*
 * Result callback for turning off onsite pay: on success it dismisses the more menu and destroys
 * the fragment's application; on failure it shows a failure toast. Both do nothing while the
 * fragment is disabled.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class TurnOffOnsitepayCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    TurnOffOnsitepayCallback(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void onSuccess() {
        if (this.fragment.isFragmentEnabled()) {
            this.fragment.moreMenu.dismiss();
            // Destroy runs only on success; a failed turn-off leaves the application open.
            this.fragment.getFragmentApplication().destroy(null);
        }
    }

    @Override
    public final void onFailed(int errorCode) {
        if (this.fragment.isFragmentEnabled()) {
            this.fragment.activityHelper.toast(this.fragment.getString(OnsitePayResources.StringRes2.turn_off_onsitepay_fail), 0);
        }
    }
}
