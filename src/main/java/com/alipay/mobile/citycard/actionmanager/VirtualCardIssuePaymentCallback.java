/*
 * Receives the cashier outcome for a virtual-card issue and feeds it back into
 * VirtualCardIssueBizActionController. A successful payment sets PAYED, which makes the controller
 * start the issue thread. A failed payment or a failed cashier install ends the flow with
 * PAYMENT_FAILURE. Each callback calls process so the controller continues from the state just
 * set.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * 支付回调
 * 
 */
final class VirtualCardIssuePaymentCallback implements PhoneCashierCallback {
    /** controller */
    private final VirtualCardIssueBizActionController controller;
    /** walletService */
    private final ElteRixWalletService walletService;
    
    /**
     * 构造函数
     */
    VirtualCardIssuePaymentCallback(VirtualCardIssueBizActionController controller,
            ElteRixWalletService walletService) {
        this.controller = controller;
        this.walletService = walletService;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
        LogCatLog.i(VirtualCardIssueBizActionController.TAG,
                "onPaySuccess, code: " + (payResult!=null ? payResult.getResultCode() : "null"));
        // The state must be PAYED before process runs, so that process starts
        // VirtualCardIssueQueryTask with the wallet service kept here.
        controller.bizContext.setState(BizStateEnum.PAYED);
        controller.listener.onEvent(EventEnum.PAYMENT_SUCCESS, null);
        controller.process(walletService);
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        LogCatLog.e(VirtualCardIssueBizActionController.TAG, "onPayFailed: " + result);
        // No biz result is set on this path. Process sees END, fires the END event and stops.
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(walletService);
    }

    @Override
    public final void onInstallFailed() {
        LogCatLog.e(VirtualCardIssueBizActionController.TAG, "onInstallFailed");
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(walletService);
    }

}
