/*
 * Passes a successful pre-validation RPC result, together with the callback given at construction,
 * to the activity's handlePreValidateResult. A null result is dropped. It overrides no failure or
 * finish hooks, and its constructor passes nothing to the base class.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;

final class PreValidateResultSubscriber extends RpcSubscriber {
    final AddBankCardStepOneActivity activity;
    final PreValidateCallback task;

    PreValidateResultSubscriber(AddBankCardStepOneActivity addBankCardStepOneActivity, PreValidateCallback preValidateTask) {
        this.activity = addBankCardStepOneActivity;
        this.task = preValidateTask;
    }

    @Override
    protected final void onSuccess(Object bankCardTemplate) {
        PreValidateResultPB preValidateResultPB = (PreValidateResultPB) bankCardTemplate;
        if (preValidateResultPB != null) {
            this.activity.handlePreValidateResult(preValidateResultPB, this.task);
        }
    }
}
