/*
 * Handles the input-element RPC reply when a card number has already been checked, using the
 * task's card-check result to pick which step-two screen to open. On success the task given at
 * construction is cast to the with-card-number subtype, so it must be of that type. The base
 * failure handling runs only when the activity reports that no verification is needed, and input
 * state is reset once the call finishes.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;

final class InputElementResultWithCardNoSubscriber extends RpcSubscriber {
    final String cardNo;
    final AddBankCardStepOneActivity activity;
    final AddBankCardStepOneActivity$InputElementResultTask task;

    InputElementResultWithCardNoSubscriber(AddBankCardStepOneActivity addBankCardStepOneActivity, ActivityResponsable activityResponsable, AddBankCardStepOneActivity$InputElementResultTask inputElementResultTask, String str) {
        super(activityResponsable);
        this.activity = addBankCardStepOneActivity;
        this.task = inputElementResultTask;
        this.cardNo = str;
    }

    @Override
    protected final void onFail(Object bankCardTemplate) {
        InputElementResult inputElementResult = (InputElementResult) bankCardTemplate;
        if (!this.activity.checkNeedVerify(inputElementResult)) {
            super.onFail(inputElementResult);
        }
    }

    @Override
    protected final void onFinishStart() {
        super.onFinishStart();
        this.activity.resetInputState();
    }

    @Override
    protected final void onSuccess(Object bankCardTemplate) {
        InputElementResult inputElementResult = (InputElementResult) bankCardTemplate;
        AddBankCardStepOneActivity$InputElementResultTaskWithCardNo inputElementResultTaskWithCardNo = (AddBankCardStepOneActivity$InputElementResultTaskWithCardNo) this.task;
        // Without a ccdcResult on the task, success does nothing and no next screen opens.
        if (inputElementResultTaskWithCardNo.ccdcResult != null) {
            SignExpressInfo t;
            // Internal-only mode builds from the saved card-validation JSON and ignores the
            // foreign-card flag. Otherwise the ccdc card type, cache key and brand feed the
            // builder.
            if (this.activity.internalOnly) {
                t = this.activity.buildSignExpressInfoFromJson(inputElementResult, inputElementResultTaskWithCardNo.cardValidateJson, this.cardNo);
                this.activity.startStepTwo(t);
            } else if (inputElementResult.foreignCard) {
                t = this.activity.buildSignExpressInfoForCard(inputElementResult, inputElementResultTaskWithCardNo.ccdcResult.cardType, inputElementResultTaskWithCardNo.ccdcResult.cacheKey, inputElementResultTaskWithCardNo.ccdcResult.cardBrand, this.cardNo);
                // A foreign card with no prompt goes straight to the foreign step two. With a
                // prompt, the user confirms in an alert first: the continue button runs a
                // ToastRunnable holding the built info, and the cancel button has no listener.
                if (TextUtils.isEmpty(inputElementResult.foreignCardPrompt)) {
                    this.activity.startForeignStepTwo(t);
                } else {
                    this.activity.alert("", inputElementResult.foreignCardPrompt, this.activity.getString(R.string.continue_do), new ToastRunnable(this, t), this.activity.getString(R.string.cancel), null);
                }
            } else {
                t = this.activity.buildSignExpressInfoForCard(inputElementResult, inputElementResultTaskWithCardNo.ccdcResult.cardType, inputElementResultTaskWithCardNo.ccdcResult.cacheKey, inputElementResultTaskWithCardNo.ccdcResult.cardBrand, this.cardNo);
                this.activity.startStepTwo(t);
            }
        }
    }
}
