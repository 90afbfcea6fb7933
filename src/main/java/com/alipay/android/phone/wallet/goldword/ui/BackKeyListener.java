/*
 * Dialog key listener that holds back the back key while a crowd-status poll is running.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * capture back key's event.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyBackWhenLoading;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            keyBackWhenLoading = false;
        } else {
            keyBackWhenLoading = true;
        }
        // The event is consumed only for the back key when pollTimer exists and is not cancelled.
        // Other keys, or a missing or finished poll, return false, so the dialog handles them as
        // usual.
        if (!keyBackWhenLoading || this.activity.pollTimer == null || this.activity.pollTimer.cancelled) {
            return false;
        }
        return true;
    }
}
