/*
 * Receives the cashier outcome for a physical-card load and feeds it back into
 * LoadBizActionController. A successful payment advances the controller to PAYED. A failed payment
 * or a failed cashier install both end the flow with PAYMENT_FAILURE. Each callback finishes by
 * calling process so the controller continues from the new state.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * 收银台支付回调
 * 
 */
final class LoadPaymentCallback implements PhoneCashierCallback {
    /** load action controller */
    private final LoadBizActionController controller;
    /** NFC Channel */
    private final NFCChannel channel;
    
    /**
     * 构造函数
     */
    LoadPaymentCallback(LoadBizActionController controller, NFCChannel nfcChannel) {
        this.controller = controller;
        this.channel = nfcChannel;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
        LogCatLog.i(LoadBizActionController.TAG,
                "onPaySuccess, code: " + (payResult!=null ? payResult.getResultCode() : "null"));
        // The state is set before process runs, so process enters the PAYED branch and writes the
        // card on the channel captured at construction.
        controller.bizContext.setState(BizStateEnum.PAYED);
        controller.listener.onEvent(EventEnum.PAYMENT_SUCCESS, null);
        controller.process(channel);
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        LogCatLog.e(LoadBizActionController.TAG, "onPayFailed: " + result);
        // The biz result is not set here. Process sees END, fires END and stops.
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(channel);
    }

    @Override
    public final void onInstallFailed() {
        LogCatLog.e(LoadBizActionController.TAG, "onInstallFailed");
        controller.bizContext.setState(BizStateEnum.END);
        controller.listener.onEvent(EventEnum.PAYMENT_FAILURE, null);
        controller.process(channel);
    }
}
