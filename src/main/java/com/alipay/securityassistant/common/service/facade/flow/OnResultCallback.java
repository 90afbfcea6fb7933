/*
 * Receives the outcome of one authorization request: onResult gets the FlowAuthResultPB when a
 * result arrives, and onException gets the RpcException when the call fails.
 */
package com.alipay.securityassistant.common.service.facade.flow;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB;

public interface OnResultCallback {
    /**
     * 返回结果信息
     *
     * @param result 结果信息
     */
    void onResult(FlowAuthResultPB result);

    /**
     * 发生异常
     * @param exception 异常信息
     */
    void onException(RpcException exception);
}
