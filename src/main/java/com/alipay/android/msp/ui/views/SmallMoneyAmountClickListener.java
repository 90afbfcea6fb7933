package com.alipay.android.msp.ui.views;

import android.view.View;

/** The small-money page's amount row: opens the no-password amount page over it. */
class SmallMoneyAmountClickListener implements View.OnClickListener {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneyAmountClickListener(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() instanceof MspSettingsActivity) {
            ((MspSettingsActivity) mFragment.getActivity()).addFragment(MspSettingsPwdFreeValueFragment
                    .newPwdFreeValueFragment(mFragment.mBizId, mFragment.mMspSettingsPresenter));
        }
    }
}
