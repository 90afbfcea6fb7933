package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the card-added dialog (which cannot be cancelled) closes it and still sends the
 * success event, without extra info.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final AddBankBaseActivity activity;

    BackKeyListener(AddBankBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.sentSuccessEvent(null);
        }
        return true;
    }
}
