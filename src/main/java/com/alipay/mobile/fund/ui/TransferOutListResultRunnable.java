/*
 * Deferred task that passes an apply result to the list activity's callSuperShowRules.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;

final class TransferOutListResultRunnable implements Runnable {
    final FundAutoTransferOutApplyResult result;
    final FundAutoTransferOutListActivity_ activity;

    TransferOutListResultRunnable(FundAutoTransferOutListActivity_ activity,
                                        FundAutoTransferOutApplyResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // Skipped when the activity is finishing, so a closing list screen is not redrawn.
            FundAutoTransferOutListActivity_.callSuperShowRules(activity, result);
        }
    }
}
