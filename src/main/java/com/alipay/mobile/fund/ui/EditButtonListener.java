package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The title bar's edit button: shows the rows' edit and delete buttons, or hides them again.
 */
final class EditButtonListener implements View.OnClickListener {
    final FundAutoTransferOutListActivity activity;

    EditButtonListener(FundAutoTransferOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hasRules = !activity.hasRules;
        activity.ruleAdapter.notifyDataSetChanged();
    }
}
