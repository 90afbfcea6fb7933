package com.alipay.mobilecodec.service.shakecode.model;

/** The result of the shake code's code-info query. No caller reads a field. */
public class QueryCodeInfoRpcResult {
}
