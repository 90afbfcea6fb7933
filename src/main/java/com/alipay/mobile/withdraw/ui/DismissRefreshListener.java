/*
 * Resets the withdraw state on the renderer's activity whenever the dialog this listener is
 * attached to is dismissed, whatever caused the dismissal.
 */
package com.alipay.mobile.withdraw.ui;

import android.content.DialogInterface;

final class DismissRefreshListener implements DialogInterface.OnDismissListener {
    final WithdrawFeeCalcRenderer renderer;

    DismissRefreshListener(WithdrawFeeCalcRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        renderer.activity.resetWithdrawState();
    }
}
