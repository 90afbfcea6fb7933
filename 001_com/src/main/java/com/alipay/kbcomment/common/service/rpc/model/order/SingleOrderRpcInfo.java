package com.alipay.kbcomment.common.service.rpc.model.order;

public class SingleOrderRpcInfo {
    public com.lorrezo.android.block.IDelegateData data;
    public String templateId;
    public String templateJson;
}
