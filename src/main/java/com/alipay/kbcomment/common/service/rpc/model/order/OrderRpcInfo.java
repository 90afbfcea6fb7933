package com.alipay.kbcomment.common.service.rpc.model.order;

public class OrderRpcInfo {
    public String extInfo;
    public String templateId;
    public String templateJson;
}
