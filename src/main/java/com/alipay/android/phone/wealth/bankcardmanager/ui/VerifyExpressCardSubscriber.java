/*
 * Handles the express-card validate-sign RPC for add-card step two. Success goes to step three
 * when the result has needSmsCheck set, and to the success activity otherwise. Exceptions and
 * failures stop the activity's progress, log, and then defer to the base subscriber.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ValidateSignResult;

final class VerifyExpressCardSubscriber extends
        RpcSubscriber<ValidateSignResult> {
    final AddBankCardStepTwoActivity activity;

    VerifyExpressCardSubscriber(
            AddBankCardStepTwoActivity paramAddBankCardStepTwoActivity,
            ActivityResponsable paramActivityResponsable) {
        super(paramActivityResponsable);
        this.activity = paramAddBankCardStepTwoActivity;
    }

    protected final void onException(Exception paramException,
            RpcTask paramRpcTask) {
        this.activity.stopProgress();
        BankCardLog.logErrorWithThrowable("verifyExpressCard RPC exception:", paramException);
        super.onException(paramException, paramRpcTask);
    }

    /**
     * resultCode and resultDesc are joined without a separator in the log. The result is
     * dereferenced, so this path expects a non-null failure result.
     */
    protected final void onFail(ValidateSignResult paramValidateSignResult) {
        this.activity.stopProgress();
        BankCardLog
                .logError("verifyExpressCard RPC failed! resultCode:" + paramValidateSignResult.resultCode
                        + paramValidateSignResult.resultDesc);
        super.onFail(paramValidateSignResult);
    }

    /**
     * A null result starts neither screen and does not stop progress in this method.
     */
    protected final void onSuccess(ValidateSignResult paramValidateSignResult) {
        if (paramValidateSignResult != null) {
            if (paramValidateSignResult.needSmsCheck) {
                AddBankCardStepTwoActivity.startStepThree(this.activity, paramValidateSignResult);
                return;
            }
            AddBankCardStepTwoActivity.startSuccessActivity(this.activity, paramValidateSignResult);
        }
    }
}
