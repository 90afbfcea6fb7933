/*
 * Runs the express-sign request for add-card step three through RpcExcutor. excute calls the
 * activity's expressManager with the stored SignReq, and the result arrives in onRpcFinish. On
 * success, it opens AddBankCardSuccessActivity_ for result with the institution id, sign id, card
 * type, source and return URL. On a result with success false, it shows the result's resultView as
 * a toast. Every outcome, including null results, exceptions and network errors, stops the
 * activity's progress indicator.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.Intent;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobilewealth.biz.service.gw.request.bank.SignReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ExpressSignResult;

final class ExpressSignTask extends RpcExcutor {
    final AddBankCardStepThreeActivity activity;

    final SignReq signReq;

    ExpressSignTask(AddBankCardStepThreeActivity paramAddBankCardStepThreeActivity, SignReq paramSignReq) {
        this.activity = paramAddBankCardStepThreeActivity;
        this.signReq = paramSignReq;
    }

    public final Object excute(Object[] paramArrayOfObject) {
        return this.activity.expressManager.signExpress(this.signReq);
    }

    /**
     * Progress is stopped before the base handler runs, and the throwable is logged after it.
     */
    public final void onException(Exception paramException, Object[] paramArrayOfObject) {
        this.activity.stopProgress();
        super.onException(paramException, paramArrayOfObject);
        BankCardLog.logThrowable(paramException);
    }

    public final void onNetworkError(RpcException paramRpcException, Object[] paramArrayOfObject) {
        this.activity.stopProgress();
        super.onNetworkError(paramRpcException, paramArrayOfObject);
        BankCardLog.logThrowable(paramRpcException);
    }

    public final void onRpcFinish(Object paramObject, Object[] paramArrayOfObject) {
        // A null result skips both branches and only stops progress.
        ExpressSignResult expressSignResult = (ExpressSignResult) paramObject;
        if (expressSignResult != null) {
            if (expressSignResult.success) {
                BankCardLog.logDebug("Get ExpressSignResult success.");
                Intent intent = new Intent(this.activity, AddBankCardSuccessActivity_.class);
                intent.putExtra("instId", this.activity.instId);
                intent.putExtra("signId", expressSignResult.signId);
                intent.putExtra("cardType", this.activity.cardType);
                intent.putExtra("source", this.activity.source);
                intent.putExtra("returnUrl", expressSignResult.returnUrl);
                // goBankCardList is forwarded only when the current intent exists and carries that
                // extra, so the success page sees the same value the step-three page was started
                // with.
                if (this.activity.getIntent() != null) {
                    String goBankCardList =
                            this.activity.getIntent()
                                    .getStringExtra("goBankCardList");
                    if (goBankCardList != null)
                        intent.putExtra("goBankCardList", goBankCardList);
                }
                this.activity.stopProgress();
                this.activity.mApp.getMicroApplicationContext().startActivityForResult(
                        this.activity.mApp, intent, 1000);
            } else {
                this.activity.stopProgress();
                BankCardLog.logDebug("Get ExpressSignResult failed.");
                this.activity.toast(expressSignResult.resultView, 0);
            }
        } else {
            this.activity.stopProgress();
        }
        BankCardLog.logError("Call rpc for getting ExpressSignResult return null object.");
    }
}
