package com.alipay.mobile.fund.ui;

import android.view.View;

import com.alipay.asset.common.util.PhoneCashierAuthUtil;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInUpdateReq;

/**
 * The confirm button of the transfer-in setting: with valid input, asks the payment check for a
 * token (AutoTransferInAuthCallback then saves the rule); the button waits meanwhile.
 */
final class ConfirmClickListener2 implements View.OnClickListener {
    final FundAutoTransferInSettingActivity activity;

    ConfirmClickListener2(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.validateInput(true) || activity.applyResult == null) {
            return;
        }
        FundAutoTransferInUpdateReq req = new FundAutoTransferInUpdateReq();
        req.ruleId = activity.ruleId;
        req.bankCardId = activity.selectedCard.bankcardId;
        req.transferInAmount = String.valueOf(Double.parseDouble(activity.editTransferAmount.getInputedText()));
        req.arrivingDay = String.valueOf(activity.arrivingDay);
        req.memo = activity.editTransferInMemo.getInputedText();
        PhoneCashierAuthUtil.auth(activity.applyResult.passwordTokenCreator,
                new AutoTransferInAuthCallback(activity, req, activity.applyResult));
        activity.btnConfirm.setEnabled(false);
    }
}
