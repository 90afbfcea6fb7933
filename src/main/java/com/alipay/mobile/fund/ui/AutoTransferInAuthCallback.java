/*
 * Receives the outcome of the payment password check for an auto transfer-in rule edit. On success
 * it fills the pending update request with the token passed to onSuccess and with the uuid and
 * apiService from the apply result's passwordTokenCreator. It then hands the request to
 * FundAutoTransferInClientManager.saveRule along with the setting activity. Both outcomes send a
 * monitor report and re-enable the confirm control.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.asset.common.util.PhoneCashierAuthUtil.AuthCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInUpdateReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

final class AutoTransferInAuthCallback implements AuthCallback {
    final FundAutoTransferInSettingActivity activity;
    final FundAutoTransferInUpdateReq req;
    final FundAutoTransferInApplyResult result;

    AutoTransferInAuthCallback(FundAutoTransferInSettingActivity fundAutoTransferInSettingActivity, FundAutoTransferInUpdateReq fundAutoTransferInUpdateReq, FundAutoTransferInApplyResult fundAutoTransferInApplyResult) {
        this.activity = fundAutoTransferInSettingActivity;
        this.req = fundAutoTransferInUpdateReq;
        this.result = fundAutoTransferInApplyResult;
    }

    @Override
    public final void onFailure() {
        LoggerFactory.getMonitorLogger().mtBizReport("YuebaoTrade", "cashier_autoTransferIn_onCheckPassFailed", "onFailure", null);
        // Without this call the confirm control would stay disabled after a failed check, and the
        // user could not retry.
        this.activity.enableConfirm();
    }

    @Override
    public final void onSuccess(String str) {
        LoggerFactory.getMonitorLogger().mtBizReport("YuebaoTrade", "cashier_autoTransferIn_onCheckPassSuccess", "onSuccess", null);
        // The request carries the uuid and apiService of the apply result's passwordTokenCreator
        // together with the token str, so result.passwordTokenCreator must be non-null here.
        this.req.uuid = this.result.passwordTokenCreator.uuid;
        this.req.apiService = this.result.passwordTokenCreator.apiService;
        this.req.token = str;
        FundAutoTransferInClientManager manager = FundAutoTransferInClientManager.getInstance();
        ActivityApplication activityApplication = this.activity.mApp;
        FundAutoTransferInUpdateReq fundAutoTransferInUpdateReq = this.req;
        FundAutoTransferInSettingActivity fundAutoTransferInSettingActivity = this.activity;
        // Submits the signed request through the rule save RPC
        manager.saveRule(activityApplication, fundAutoTransferInUpdateReq, fundAutoTransferInSettingActivity);
        this.activity.enableConfirm();
    }
}
