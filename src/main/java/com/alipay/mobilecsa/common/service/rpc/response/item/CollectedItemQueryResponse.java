package com.alipay.mobilecsa.common.service.rpc.response.item;

import com.alipay.mobilecsa.common.service.facade.model.Block;

public class CollectedItemQueryResponse {
    public Block block;
    public String templateType;
}
