package com.alipay.mobile.citycard.widget;

import android.view.View;

/**
 * The left (cancel) button of a CardDialog: the dialog is cancelled, so its cancel listener hears.
 */
final class LeftButtonClickListener implements View.OnClickListener {
    final CardDialog dialog;

    LeftButtonClickListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
