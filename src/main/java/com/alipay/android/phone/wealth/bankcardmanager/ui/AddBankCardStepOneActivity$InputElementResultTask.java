package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;

import java.lang.ref.WeakReference;

/**
 * The sign-parameter request of step one, run off the UI thread; it holds the page weakly, so a
 * page that went away is not kept and gets no request.
 */
public abstract class AddBankCardStepOneActivity$InputElementResultTask implements RpcRunnable {
    final WeakReference<AddBankCardStepOneActivity> activityRef;

    AddBankCardStepOneActivity$InputElementResultTask(AddBankCardStepOneActivity activity) {
        this.activityRef = new WeakReference<AddBankCardStepOneActivity>(activity);
    }
}
