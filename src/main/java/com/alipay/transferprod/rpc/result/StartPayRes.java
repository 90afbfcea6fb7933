package com.alipay.transferprod.rpc.result;

/** The payer's pay session. */
public class StartPayRes extends RPCResponse {
    public String paySessionId;
}
