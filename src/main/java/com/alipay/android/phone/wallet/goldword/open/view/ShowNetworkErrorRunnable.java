/*
 * Logs a network error and shows the default error toast; it has no isFinishing check.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.mobile.antui.basic.AUToast;

final class ShowNetworkErrorRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    ShowNetworkErrorRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        OpenEnvelopeActivity.logger.error("Network error");
        AUToast.showToastWithSuper(this.activity, 0, this.activity.getString(R.string.err_default), 0);
    }
}
