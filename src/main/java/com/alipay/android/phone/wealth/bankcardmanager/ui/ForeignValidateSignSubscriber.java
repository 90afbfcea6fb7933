/*
 * Receives the foreign-card validate-sign RPC result for AddForeignBankCardStepTwoActivity.
 * Success hands the result to the activity through access$800, and when the call finishes the
 * activity's setupTouchGuard runs. The ActivityResponsable goes to the base subscriber.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ValidateSignResult;

final class ForeignValidateSignSubscriber extends RpcSubscriber<ValidateSignResult> {
    final AddForeignBankCardStepTwoActivity activity;

    ForeignValidateSignSubscriber(AddForeignBankCardStepTwoActivity paramAddForeignBankCardStepTwoActivity, ActivityResponsable paramActivityResponsable) {
        super(paramActivityResponsable);
        this.activity = paramAddForeignBankCardStepTwoActivity;
    }

    protected final void onFinishEnd() {
        super.onFinishEnd();
        this.activity.setupTouchGuard();
    }

    protected final void onSuccess(ValidateSignResult paramValidateSignResult) {
        AddForeignBankCardStepTwoActivity.access$800(this.activity, paramValidateSignResult);
    }
}
