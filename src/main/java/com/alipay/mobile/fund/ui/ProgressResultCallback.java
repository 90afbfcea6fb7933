package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInSetReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * Saves the balance's automatic transfer: on (with the amount typed to keep in the balance) or
 * off.
 */
final class ProgressResultCallback implements RpcRunnable<CommonResult> {
    final FundAutoTransferBalanceSettingActivity activity;
    final String status;

    ProgressResultCallback(FundAutoTransferBalanceSettingActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public final CommonResult execute(Object... params) {
        FundAutoTransferInSetReq req = new FundAutoTransferInSetReq();
        req.status = status;
        if ("on".equals(status)) {
            String amount = activity.leftAmountInput.getInputedText();
            req.leftAmount = amount == null || amount.length() == 0 ? "0" : amount;
        }
        return activity.transferInManager.autoTransferInSet(req);
    }
}
