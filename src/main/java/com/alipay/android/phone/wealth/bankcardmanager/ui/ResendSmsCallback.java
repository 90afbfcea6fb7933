/*
 * Handles the resend action of the SMS code widget. It disposes the activity's smsReader, sets
 * cardNo to null, and then asks the activity to send the SMS again.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.commonui.widget.OnSendCallback;
import com.alipay.mobile.commonui.widget.SendResultCallback;

final class ResendSmsCallback implements OnSendCallback {
    final AddBankCardStepThreeActivity activity;

    ResendSmsCallback(AddBankCardStepThreeActivity paramAddBankCardStepThreeActivity) {
        this.activity = paramAddBankCardStepThreeActivity;
    }

    public final void onSend(SendResultCallback paramSendResultCallback) {
        this.activity.smsReader.dispose();
        this.activity.cardNo = null;
        this.activity.retrySendSms();
    }
}
