/*
 * Timeout-alert button that records a tracking click, opens the golden-record link and then
 * finishes the activity. The activity's link is preferred and the poll response's link is the
 * fallback. When both are empty, only a data-error event is logged.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

/**
 * jump to gold record, and finish activity.
 */
final class PollAlertClickListener implements DialogInterface.OnClickListener {
    final PollTask task;

    PollAlertClickListener(PollTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpmTracker.click(this.task.activity, "a365.b3908.c9278.d16550", "LuckyMoney");

        String goldenRecord = null;
        if (!TextUtils.isEmpty(this.task.activity.goldenRecord)) {
            goldenRecord = this.task.activity.goldenRecord;
        } else if (!TextUtils.isEmpty(this.task.response.goldenRecord)) {
            goldenRecord = this.task.response.goldenRecord;
        }

        if (TextUtils.isEmpty(goldenRecord)) {
            MtLogger.logEvent("GW_Data_Error", "1");
        } else {
            Misc.openUrl(goldenRecord);
            this.task.activity.finish();
        }
    }
}
