package com.alipay.android.msp.ui.views;

import android.view.View;
import android.widget.AdapterView;

/** A row of the deduct page's list: the page opens what the row names. */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final MspSettingsDeductFragment mFragment;

    ItemClickListener(MspSettingsDeductFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mFragment.items != null && position >= 0 && position < mFragment.items.size()) {
            MspSettingsDeductFragment.onDeductItemClick(mFragment, position);
        }
    }
}
