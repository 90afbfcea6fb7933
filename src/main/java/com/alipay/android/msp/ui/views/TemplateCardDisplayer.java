package com.alipay.android.msp.ui.views;

import android.view.View;

/** The main page's link row: opens the pay order (channels) page over it. */
class TemplateCardDisplayer implements View.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    TemplateCardDisplayer(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MspSettingsMainFragment.isFastClick(mFragment) || !(mFragment.getActivity() instanceof MspSettingsActivity)) {
            return;
        }
        ((MspSettingsActivity) mFragment.getActivity()).addFragment(
                MspSettingsChannelFragment.newInstance(mFragment.getArguments().getInt("bizId"), mFragment.mMspSettingsPresenter));
    }
}
