package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInSetQueryResultPB;

/**
 * Shows the balance's automatic transfer setting on the page.
 */
final class ToastRunnable extends RpcSubscriber<FundAutoTransferInSetQueryResultPB> {
    final FundAutoTransferBalanceSettingActivity activity;

    ToastRunnable(FundAutoTransferBalanceSettingActivity activity, ActivityResponsable responsable) {
        super(responsable);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(FundAutoTransferInSetQueryResultPB result) {
        super.onSuccess(result);
        activity.showQueryResult(result);
    }
}
