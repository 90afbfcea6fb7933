/*
 * Receives the cashier outcome for a virtual-card top-up and feeds it back into
 * VirtualCardLoadBizActionController. A successful payment sets PAYED, so the controller runs the
 * load through the wallet service. A failed payment or a failed cashier install marks the biz
 * result FAIL and ends the flow. Each callback calls process to continue.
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
 * 收银台支付回调
 * 
 */
final class VirtualCardLoadPaymentCallback implements PhoneCashierCallback {
    /** load action controller */
    private final VirtualCardLoadBizActionController controller;
    /** wallet service */
    private final ElteRixWalletService snowball;
    
    /**
     * 构造函数
     */
    VirtualCardLoadPaymentCallback(VirtualCardLoadBizActionController controller, ElteRixWalletService snowball) {
        this.controller = controller;
        this.snowball = snowball;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
        LogCatLog.i(VirtualCardLoadBizActionController.TAG,
                "onPaySuccess, code: " + (payResult!=null ? payResult.getResultCode() : "null"));
        // PAYED must be set before process, so that process enters the load branch with the wallet
        // service held in snowball.
        controller.bizContext.setState(BizStateEnum.PAYED);
        controller.listener.onEvent(EventEnum.PAYMENT_SUCCESS, null);
        controller.process(snowball);
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        LogCatLog.e(VirtualCardLoadBizActionController.TAG, "onPayFailed: " + result);
        // Unlike the other payment callbacks, this one also records the biz result as FAIL before
        // ending.
        controller.bizContext.setBizResult("FAIL");
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(snowball);
    }

    @Override
    public final void onInstallFailed() {
        LogCatLog.e(VirtualCardLoadBizActionController.TAG, "onInstallFailed");
        // A failed cashier install is handled the same way as a failed payment: biz result FAIL,
        // state END, then PAYMENT_FAILURE.
        controller.bizContext.setBizResult("FAIL");
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(snowball);
    }
}
