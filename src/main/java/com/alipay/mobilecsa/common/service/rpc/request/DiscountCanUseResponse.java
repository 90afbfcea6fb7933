package com.alipay.mobilecsa.common.service.rpc.request;

import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/** Whether the voucher can be used now; the result's text otherwise tells why not. */
public class DiscountCanUseResponse extends BaseRpcResponse {
    public boolean canUse;
}
