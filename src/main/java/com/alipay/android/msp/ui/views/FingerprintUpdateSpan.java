package com.alipay.android.msp.ui.views;

import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.FingerprintCashierUpdate;

/** The update link of the fingerprint row's tip: starts the authenticator's update. */
class FingerprintUpdateSpan extends ClickableSpan {

    private final MspSettingsMainFragment mFragment;
    private final String mUrl;
    private final boolean mForceUpdate;
    private final boolean mIsSamsung;

    FingerprintUpdateSpan(MspSettingsMainFragment fragment, String url, boolean forceUpdate, boolean isSamsung) {
        mFragment = fragment;
        mUrl = url;
        mForceUpdate = forceUpdate;
        mIsSamsung = isSamsung;
    }

    @Override
    public void onClick(View widget) {
        FingerprintCashierUpdate.getInstance().startUpdate(mFragment.getActivity(), mUrl, mForceUpdate, mIsSamsung);
    }
}
