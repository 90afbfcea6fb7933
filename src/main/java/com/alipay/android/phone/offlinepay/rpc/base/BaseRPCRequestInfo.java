package com.alipay.android.phone.offlinepay.rpc.base;

import java.io.Serializable;
import java.util.Map;

/**
 * 基本RPC请求体：every card center request carries it (filled by ScardCenterRpcProvider).
 */
public class BaseRPCRequestInfo implements Serializable {
    /** Milliseconds since the epoch. */
    public long time;
    public boolean isRoot;
    public String adCode;
    public String systemType;
    public String clientVersion;
    public String packageVersion;
    public Map<String, String> extInfo;
    public String apdidToken;
}
