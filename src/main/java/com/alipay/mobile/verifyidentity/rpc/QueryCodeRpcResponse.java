package com.alipay.mobile.verifyidentity.rpc;

import java.util.Map;

/** The answer of a dynamic code query: the code and the resources it is shown with. */
public class QueryCodeRpcResponse {
    public Boolean success;
    public Integer resultCode;
    public String resultMsg;
    public String dynamicCode;
    public Map<String, String> showResources;
}
