/*
 * Callback for the cashier password check that comes before saving a transfer-out rule. On failure
 * it reports a monitor event and re-enables the confirm button. On success it reports a monitor
 * event and completes the pending update request: uuid and apiService come from the activity's
 * applyResult.passwordTokenCreator, and the returned pwd becomes the token. It then sends the
 * request through rpcUpdateRule and re-enables the button.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.asset.common.util.PhoneCashierAuthUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.fund.manager.FundAutoTransferOutClientManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutUpdateReq;

final class TransferOutSettingAuthCallback implements PhoneCashierAuthUtil.AuthCallback {
    final FundAutoTransferOutUpdateReq request;
    final FundAutoTransferOutSettingActivity activity;

    TransferOutSettingAuthCallback(FundAutoTransferOutSettingActivity activity, FundAutoTransferOutUpdateReq request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onFailure() {
        //重置按钮
        LoggerFactory.getMonitorLogger().mtBizReport(
                "YuebaoTrade",
                "cashier_autoTransferOut_onCheckPassFailed",
                "onFailure", null);
        activity.enableConfirmButton();
    }

    @Override
    public final void onSuccess(String pwd) {
        //调用保存接口
        LoggerFactory.getMonitorLogger().mtBizReport(
                "YuebaoTrade",
                "cashier_autoTransferOut_onCheckPassSuccess",
                "onSuccess", null);
        //设置uuid
        request.uuid = activity.applyResult.passwordTokenCreator.uuid;
        //设置令牌类型
        request.apiService = activity.applyResult.passwordTokenCreator.apiService;
        //设置令牌
        request.token = pwd;
        //保存
        FundAutoTransferOutClientManager.getInstance()
                .rpcUpdateRule(activity.mApp, request, activity);
        //重置按钮
        activity.enableConfirmButton();
    }
}
