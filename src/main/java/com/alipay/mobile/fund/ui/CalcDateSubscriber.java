package com.alipay.mobile.fund.ui;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.manager.rpc.RpcCallback;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * Shows when a transfer out reaches the card, as the reply tells it, if the card and the day are
 * still the ones it was asked for.
 */
final class CalcDateSubscriber extends RpcCallback {
    final FundAutoTransferOutSettingActivity activity;
    final String instId;
    final String cardType;
    final int arrivingDay;

    CalcDateSubscriber(FundAutoTransferOutSettingActivity activity, String instId, String cardType, int arrivingDay) {
        this.activity = activity;
        this.instId = instId;
        this.cardType = cardType;
        this.arrivingDay = arrivingDay;
    }

    @Override
    public final void onRpcResult(MicroApplication microApplication, Object result) {
        if (activity.selectedCard == null || activity.arrivingDay != arrivingDay
                || !android.text.TextUtils.equals(activity.selectedCard.instId, instId)
                || !android.text.TextUtils.equals(activity.selectedCard.cardType, cardType)) {
            return;
        }
        CommonResult reply = (CommonResult) result;
        activity.showArrivingDateHint(reply == null ? null : reply.resultView);
    }
}
