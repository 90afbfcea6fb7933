/*
 * When run, sends a payment result acknowledgement for one trade number through the pay RPC
 * client. It is a plain Runnable, so the call happens on whichever thread runs it.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

final class LorrezoPayResultAckRunnable implements Runnable {
    final LorrezoPaySuccessActivity activity;

    final String tradeNo;

    LorrezoPayResultAckRunnable(LorrezoPaySuccessActivity activity,
                               String tradeNo) {
        this.activity = activity;
        this.tradeNo = tradeNo;
    }

    @Override
    public void run() {
        try {
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG,
                    "payResultAck");
            PayRpcClient.getInstance().payResultAck(this.tradeNo);
        } catch (RpcException data) {
            LoggerFactory.getTraceLogger().warn(LorrezoPaySuccessActivity.TAG,
                    "payResultAck error" + data);
        }
    }
}
