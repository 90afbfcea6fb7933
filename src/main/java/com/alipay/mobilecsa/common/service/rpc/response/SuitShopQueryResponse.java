package com.alipay.mobilecsa.common.service.rpc.response;

import com.alipay.mobilecsa.common.service.rpc.model.BaseShopInfo;

import java.util.List;

public class SuitShopQueryResponse extends BaseRpcResponse {
    public List<BaseShopInfo> shopList;
    public int totalCount;
    public boolean hasMore;
}
