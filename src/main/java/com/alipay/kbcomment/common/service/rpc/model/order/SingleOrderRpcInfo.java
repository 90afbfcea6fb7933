package com.alipay.kbcomment.common.service.rpc.model.order;

public class SingleOrderRpcInfo {
    public String data;
    public String templateId;
    public String templateJson;
}
