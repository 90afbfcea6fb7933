/*
 * Runs the caller's next step when the first-entry notice dialog closes. On dismiss it records a
 * click with SpmTracker, logs, and then invokes the Runnable that IndexActivity passed in, so page
 * loading continues only after the dialog is gone.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.DialogInterface;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.LogCatUtil;

class FuActivityDismissListener implements DialogInterface.OnDismissListener {

    public static ChangeQuickRedirect patchRedirect;
    final IndexActivity activity;
    final Runnable runnable;

    FuActivityDismissListener(IndexActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            SpmTracker.click(this, "a983.b8976.c21812.d40057", "bless2019");
            LogCatUtil.warn("BlessingCard", "showFuActivityDialog dialog onDismiss");
            // The chained step runs only from here, so it waits for the dismissal before it
            // starts.
            runnable.run();
        }
    }
}
