package com.alipay.mobilecsa.common.service.rpc.response.dynamic;

public class DynamicBlockReponse {
    public boolean blockTemplates;
    public boolean blocks;
    public String clientRpcId;
    public boolean success;
}
