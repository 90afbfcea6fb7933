package com.alipay.mobilecsa.common.service.rpc.response.share;

import com.alipay.mobilecsa.common.service.rpc.model.BaseShopInfo;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.util.List;

public class BaseShopInfoListResponse extends BaseRpcResponse {
    public List<BaseShopInfo> shopList;
    public int totalCount;
    public boolean hasMore;
}
