/*
 * Deferred task that passes a stored apply result to the activity's fillRuleSet. It does nothing
 * if the activity is already finishing when the task runs.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

final class AutoTransferInResultRunnable implements Runnable {
    final FundAutoTransferInApplyResult result;
    final FundAutoTransferInSettingActivity_ activity;

    AutoTransferInResultRunnable(FundAutoTransferInSettingActivity_ activity,
                                         FundAutoTransferInApplyResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // Guards against touching views of a screen that is closing.
        if (!activity.isFinishing()) {
            activity.fillRuleSet(result);
        }
    }
}
