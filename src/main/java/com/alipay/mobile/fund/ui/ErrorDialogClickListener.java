package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInSetQueryReqPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInSetQueryResultPB;

/**
 * Asks for the balance's automatic transfer setting that the page shows.
 */
final class ErrorDialogClickListener implements RpcRunnable<FundAutoTransferInSetQueryResultPB> {
    final FundAutoTransferBalanceSettingActivity activity;

    ErrorDialogClickListener(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final FundAutoTransferInSetQueryResultPB execute(Object... params) {
        return activity.autoTransInManager.queryAutoTransferInSet(new FundAutoTransferInSetQueryReqPB());
    }
}
