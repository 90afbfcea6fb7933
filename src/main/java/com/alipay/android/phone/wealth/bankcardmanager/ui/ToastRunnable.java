package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;

/** The user goes on with a foreign card after its prompt: the foreign step two opens. */
final class ToastRunnable implements DialogInterface.OnClickListener {
    final InputElementResultWithCardNoSubscriber subscriber;
    final SignExpressInfo signExpressInfo;

    ToastRunnable(InputElementResultWithCardNoSubscriber subscriber, SignExpressInfo signExpressInfo) {
        this.subscriber = subscriber;
        this.signExpressInfo = signExpressInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        subscriber.activity.startForeignStepTwo(signExpressInfo);
    }
}
