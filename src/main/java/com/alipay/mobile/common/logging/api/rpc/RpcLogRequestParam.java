package com.alipay.mobile.common.logging.api.rpc;

import java.util.List;

/** The logs of one upload. */
public class RpcLogRequestParam {

    public List<RpcLogData> logs;
}
