package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

/**
 * Report button of the unsupported card dialog: what the user typed about the card is reported in
 * the background, and the dialog closes.
 */
final class VirtualCardClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    VirtualCardClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogAgentUtil2.logClick(LogAgentSeedEnum.HOME_PAGE, "btn", "report unsupported card");
        String message = activity.virtualCardWidget.inputBox.getText() == null ? ""
                : activity.virtualCardWidget.inputBox.getText().toString();
        new Thread(new UnsupportedCardReportRunnable(this, message)).start();
        activity.virtualCardWidget.dismiss();
    }
}
