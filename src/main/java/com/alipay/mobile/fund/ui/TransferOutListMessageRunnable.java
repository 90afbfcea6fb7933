/*
 * Deferred task that hands a message to the list activity's callSuperOnRuleRemoved. It does
 * nothing once the activity is finishing.
 */
package com.alipay.mobile.fund.ui;

final class TransferOutListMessageRunnable implements Runnable {
    final String message;
    final FundAutoTransferOutListActivity_ activity;

    TransferOutListMessageRunnable(FundAutoTransferOutListActivity_ activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            FundAutoTransferOutListActivity_.callSuperOnRuleRemoved(activity, message);
        }
    }
}
