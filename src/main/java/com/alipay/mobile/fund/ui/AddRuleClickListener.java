package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The list's add button: a new rule's setting page (or the reminder that no more can be added).
 */
final class AddRuleClickListener implements View.OnClickListener {
    final FundAutoTransferOutListActivity activity;

    AddRuleClickListener(FundAutoTransferOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.addRule(view);
    }
}
