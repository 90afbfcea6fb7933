package com.alipay.android.phone.wealth.tally.photoselector;

import android.view.View;

/**
 * A click on the flow's base info row (amount, category, account) opens the flow for editing.
 */
final class BaseInfoItemClickListener implements View.OnClickListener {
    final PublishedActivity_ activity;

    BaseInfoItemClickListener(PublishedActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onEditClick();
    }
}
