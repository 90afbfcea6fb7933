package com.alipay.android.msp.ui.views;

import com.alipay.android.msp.settings.base.DeductListInfo;

/** The settings page came back to the front: the deduct page shown loads its list again. */
class DeductCallback implements DeductListInfo.Callback {

    private final MspSettingsActivity mActivity;

    DeductCallback(MspSettingsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDeductListMayChange() {
        MspBaseFragment current = mActivity.getCurrentFragment();
        if (current instanceof MspSettingsDeductFragment) {
            ((MspSettingsDeductFragment) current).loadDeductListIfNeeded();
        }
    }
}
