package com.alipay.mobilecsa.common.service.rpc.response.dynamic;

public class DynamicBlockReponse {
    public java.util.Map<String,String> blockTemplates;
    public java.util.List<Object> blocks;
    public String clientRpcId;
    public boolean success;
}
