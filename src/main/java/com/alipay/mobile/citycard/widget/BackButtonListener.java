package com.alipay.mobile.citycard.widget;

import android.view.View;

/**
 * The title bar's back button of the "put the card on the phone" dialog cancels it.
 */
final class BackButtonListener implements View.OnClickListener {
    final AttachCardDialog dialog;

    BackButtonListener(AttachCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
