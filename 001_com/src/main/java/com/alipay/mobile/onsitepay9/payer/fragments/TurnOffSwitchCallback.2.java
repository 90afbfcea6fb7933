package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class TurnOffSwitchCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final BarcodePayFragmentOld fragment;

    TurnOffSwitchCallback(BarcodePayFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailed(int code) {
        // Both callbacks do nothing once the fragment is disabled. The failure code is ignored.
        if (fragment.isFragmentEnabled()) {
            AUToast.makeToast(fragment.activity, OnsitePayResources.StringRes2.turn_off_onsitepay_fail, 0).show();
        }
    }

    @Override
    public final void onSuccess() {
        if (fragment.isFragmentEnabled()) {
            // A successful turn-off closes the payment screen.
            fragment.activity.finish();
        }
    }
}
