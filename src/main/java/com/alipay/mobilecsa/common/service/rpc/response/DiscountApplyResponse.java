package com.alipay.mobilecsa.common.service.rpc.response;

public class DiscountApplyResponse extends BaseRpcResponse {

}
