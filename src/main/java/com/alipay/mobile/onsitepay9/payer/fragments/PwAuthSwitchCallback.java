/*
 * Receives the result of an auth switch request and acts on the UI thread, only while the fragment
 * is enabled. Failure finishes the activity and shows a failure toast, and success hides the alert
 * and refreshes the payment code.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class PwAuthSwitchCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final BarcodePayFragmentOld fragment;

    PwAuthSwitchCallback(BarcodePayFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailed(int code) {
        if (fragment.isFragmentEnabled()) {
            // Going through runOnUiThread lets this callback arrive on any thread.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.activity.finish();
                    AUToast.makeToast(fragment.getActivity(), OnsitePayResources.StringRes2.payment_pw_auth_failed, 0).show();
                }
            });
        }
    }

    @Override
    public final void onSuccess() {
        if (fragment.isFragmentEnabled()) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.hideAlertInfo();
                    fragment.refreshPayCode();
                }
            });
        }
    }
}
