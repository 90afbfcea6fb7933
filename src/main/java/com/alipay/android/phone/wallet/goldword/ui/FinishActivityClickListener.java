/*
 * Dialog button that opens the activity's golden-record link and then finishes the activity. An
 * empty link only logs a data-error event and keeps the activity open.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;

/**
 * jump to gold record, and finish activity.
 */
final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final GoldCreateSubscriber outer;

    FinishActivityClickListener(GoldCreateSubscriber outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String goldenRecord = null;
        if (!TextUtils.isEmpty(this.outer.activity.goldenRecord)) {
            goldenRecord = this.outer.activity.goldenRecord;
        }
        // Returns early, so the activity is not finished when there is no link to open.
        if (TextUtils.isEmpty(goldenRecord)) {
            MtLogger.logEvent("GW_Data_Error", "1");
            return;
        }
        Misc.openUrl(goldenRecord);
        this.outer.activity.finish();
    }
}
