package com.alipay.android.msp.plugin.engine;

import android.app.Dialog;

import com.alipay.android.msp.utils.LogUtil;

/**
 * The cashier's fingerprint verify: the page that asks the user for the fingerprint (its verify
 * dialog) is held while it waits, and a cancel (the page going to the back) closes it.
 */
public class FingerprintEngine {

    private Dialog mVerifyDialog;

    /** A verify began: its dialog waits for the fingerprint. */
    public synchronized void startVerify(Dialog verifyDialog) {
        cancelVerify();
        mVerifyDialog = verifyDialog;
    }

    /** Ends the waiting verify, if one waits. */
    public synchronized void cancelVerify() {
        Dialog dialog = mVerifyDialog;
        mVerifyDialog = null;
        if (dialog != null && dialog.isShowing()) {
            LogUtil.record(2, "FingerprintEngine:cancelVerify", "verify cancelled");
            dialog.dismiss();
        }
    }
}
