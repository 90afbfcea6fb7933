package com.alipay.android.phone.o2o.o2ocommon.util.puti.rpc;

/**
 * How a template page's RPC is sent: allowRetry lets the RPC layer send it again after a network
 * failure.
 */
public class MpaasMistRpcConfig {
    public boolean allowRetry = true;
}
