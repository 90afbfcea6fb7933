package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The title bar's edit button: shows the rows' edit and delete buttons, or hides them again.
 */
final class EditClickListener implements View.OnClickListener {
    final FundAutoTransferInListActivity activity;

    EditClickListener(FundAutoTransferInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pending = !activity.pending;
        activity.adapter.notifyDataSetChanged();
    }
}
