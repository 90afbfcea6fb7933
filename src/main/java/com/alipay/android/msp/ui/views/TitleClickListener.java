package com.alipay.android.msp.ui.views;

import android.view.View;

/** The main page's title row: opens the deduct (no-password deducts) page over it. */
class TitleClickListener implements View.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    TitleClickListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MspSettingsMainFragment.isFastClick(mFragment) || !(mFragment.getActivity() instanceof MspSettingsActivity)) {
            return;
        }
        ((MspSettingsActivity) mFragment.getActivity()).addFragment(
                MspSettingsDeductFragment.newInstance(mFragment.getArguments().getInt("bizId"), mFragment.mMspSettingsPresenter));
    }
}
