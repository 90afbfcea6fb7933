/*
 * Decides whether to show the real-name certification notice and, if so, posts
 * CertifyNoticeDialogRunnable to the activity's UI thread.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class RealNameCheckRunnable implements Runnable {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    RealNameCheckRunnable(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void run() {
        String countToCertified = ServiceLocator.getConfigService().getConfig("ONSITEPAY_REALNAME_ALERT_SWITCH");
        // The switch counts as on unless the config equals FALSE in any case; null or any other
        // value passes, and then the user must also lack real-name status.
        if ((countToCertified == null || "FALSE".compareToIgnoreCase(countToCertified) != 0) && !BarcodePayLiteFragmentOld.isRealNamed()) {
            this.fragment.activity.runOnUiThread(new CertifyNoticeDialogRunnable(this));
        }
    }
}
