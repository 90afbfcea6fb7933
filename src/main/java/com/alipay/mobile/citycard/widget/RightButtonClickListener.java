package com.alipay.mobile.citycard.widget;

import android.view.View;

/**
 * The right (confirm) button of a CardDialog: its callback is told.
 */
final class RightButtonClickListener implements View.OnClickListener {
    final CardDialog dialog;

    RightButtonClickListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.callback.onDialogConfirm(dialog);
    }
}
