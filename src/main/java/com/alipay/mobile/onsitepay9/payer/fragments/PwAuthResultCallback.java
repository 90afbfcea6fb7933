/*
 * Receives the outcome of a password authentication run through the onsitepay switch service. On
 * success it hides the alert and refreshes the pay code; on failure it shows a failure toast and
 * calls exit(0L). Both paths do nothing once the fragment is disabled and post their UI work with
 * runOnUiThread.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class PwAuthResultCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    PwAuthResultCallback(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void onSuccess() {
        if (this.fragment.isFragmentEnabled()) {
            // The callback's thread is not fixed here, so view work is posted to the UI thread.
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The alert is hidden before the pay code is refreshed.
                    PwAuthResultCallback.this.fragment.hideAlertInfo();
                    PwAuthResultCallback.this.fragment.refreshPayCode();
                }
            });
        }
    }

    @Override
    public final void onFailed(int errorCode) {
        if (this.fragment.isFragmentEnabled()) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AUToast.makeToast(PwAuthResultCallback.this.fragment.getActivity(), OnsitePayResources.StringRes2.payment_pw_auth_failed, 0).show();
                    PwAuthResultCallback.this.fragment.exit(0L);
                }
            });
        }
    }
}
