package com.alipay.mobile.citycard.activity.impl;

/**
 * Closes the amount panel (on the UI thread).
 */
final class SettingBackListener implements Runnable {
    final RechargeCardActivity activity;

    SettingBackListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.amountPanel.isShowing()) {
            activity.amountPanel.dismiss();
        }
    }
}
