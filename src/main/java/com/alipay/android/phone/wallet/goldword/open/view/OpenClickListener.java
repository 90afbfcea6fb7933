/*
 * Handles taps on the open button. After logging the click, it blocks opening while the presenter
 * requires protocol consent and the checkbox is unticked, and shows a toast instead; otherwise it
 * asks the presenter to open the coupon.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUToast;

final class OpenClickListener implements View.OnClickListener {
    final OpenEnvelopeActivity activity;

    OpenClickListener(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void onClick(View view) {
        SpmTracker.click(this.activity, "a365.b3911.c9281.d16557", "LuckyMoney", this.activity.getSpmExtParams());
        if (this.activity.presenter.needsProtocol() && !this.activity.protocolCheckBox.isChecked()) {
            String toastMessage;
            // Configured toast text wins when present; a null config or an empty message falls
            // back to the bundled string.
            if (this.activity.protocolInfo == null || TextUtils.isEmpty(this.activity.protocolInfo.openToastMessage)) {
                toastMessage = this.activity.getString(R.string.open_agree_protocol);
            } else {
                toastMessage = this.activity.protocolInfo.openToastMessage;
            }
            AUToast.showSuperToast(this.activity, 0, toastMessage);
            return;
        }
        this.activity.presenter.openCoupon();
    }
}
