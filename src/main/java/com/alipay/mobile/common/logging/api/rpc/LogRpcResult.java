package com.alipay.mobile.common.logging.api.rpc;

/** What the server answered to an upload: its result code and message. */
public class LogRpcResult {

    public int respCode;
    public String errorMsg;
}
