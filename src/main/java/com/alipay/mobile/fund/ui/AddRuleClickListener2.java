package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The list's add button: a new rule's setting page (or the reminder that no more can be added).
 */
final class AddRuleClickListener2 implements View.OnClickListener {
    final FundAutoTransferInListActivity activity;

    AddRuleClickListener2(FundAutoTransferInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.addRule(view);
    }
}
