/*
 * Sends a payment-result acknowledgement for the trade number fixed at construction, through
 * PayRpcClient. Only an RpcException is caught, and it is logged as a warning. The activity
 * reference is stored but run never reads it.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

final class PayResultAckRunnable  implements Runnable {
    final PaySuccessActivity activity;
    final String tradeNo;

    PayResultAckRunnable(PaySuccessActivity activity, String tradeNo) {
        this.activity = activity;
        this.tradeNo = tradeNo;
    }
    public final void run() {
        try {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "payResultAck");
            PayRpcClient.getInstance().payResultAck(this.tradeNo);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().warn(PaySuccessActivity.TAG, "payResultAck error" + e);
        }

    }
}
