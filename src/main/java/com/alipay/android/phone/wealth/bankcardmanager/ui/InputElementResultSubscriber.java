/*
 * Handles the RPC reply for a card's input elements on the first step of adding a bank card. On
 * success the activity builds a SignExpressInfo from the result and opens step two. On failure the
 * base class's failure handling runs only when the activity reports that no verification is
 * needed, and the failure description is logged as a warning in every case. When the call
 * finishes, the base class runs first and the activity's input state is then reset.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;

final class InputElementResultSubscriber extends RpcSubscriber {
    final AddBankCardStepOneActivity activity;

    InputElementResultSubscriber(AddBankCardStepOneActivity addBankCardStepOneActivity, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = addBankCardStepOneActivity;
    }

    @Override
    protected final void onFail(Object bankCardTemplate) {
        InputElementResult inputElementResult = (InputElementResult) bankCardTemplate;
        if (!this.activity.checkNeedVerify(inputElementResult)) {
            super.onFail(inputElementResult);
        }
        BankCardLog.logWarn("Get InputElementResult failed, msg:" + inputElementResult.resultDesc);
    }

    @Override
    protected final void onFinishStart() {
        super.onFinishStart();
        this.activity.resetInputState();
    }

    @Override
    protected final void onSuccess(Object bankCardTemplate) {
        InputElementResult inputElementResult = (InputElementResult) bankCardTemplate;
        SignExpressInfo signExpressInfo = this.activity.buildSignExpressInfo(inputElementResult);
        this.activity.startStepTwo(signExpressInfo);
    }
}
