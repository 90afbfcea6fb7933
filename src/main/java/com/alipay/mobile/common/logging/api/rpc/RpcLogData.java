package com.alipay.mobile.common.logging.api.rpc;

/** One log line to upload, with the business code it belongs to. */
public class RpcLogData {

    public String log;
    public String bizCode;
}
