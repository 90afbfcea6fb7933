/*
 * Dialog button that opens the activity's golden-record link and then destroys the hosting app.
 * With no link, it only logs a data-error event and leaves everything open.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;

/**
 * jump to gold record, and destroy application.
 */
final class DestroyAppClickListener implements DialogInterface.OnClickListener {
    final GoldCreateSubscriber outer;

    DestroyAppClickListener(GoldCreateSubscriber outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(this.outer.activity.goldenRecord)) {
            Misc.openUrl(this.outer.activity.goldenRecord);
            // The app is destroyed only after the link has been opened.
            this.outer.activity.mApp.destroy(null);
        } else {
            MtLogger.logEvent("GW_Data_Error", "1");
        }
    }
}
