package com.alipay.mobile.verifyidentity.rpc;

import java.util.Map;

/** A query of the dynamic code a component shows (for an institution and a source). */
public class QueryCodeRpcRequest {
    public String userId;
    public String tid;
    public String institutionCode;
    public String institutionType;
    public String sourceId;
    public String sourceType;
    public String compVersion;
    public Map<String, String> extInfos;
    public Map<String, String> options;
}
