package com.alipay.mobilecodec.service.shakecode.model;

/** The request of the shake code's code-info query (alipay.mobilecodec.shakeCodeRz.queryCodeInfo). No caller sets a field. */
public class QueryCodeInfoRpcRequest {
}
