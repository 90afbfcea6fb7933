package com.alipay.mobilecsa.common.service.rpc.response;

import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;

import java.util.List;

public class ShopPhotoQueryResponse extends BaseRpcResponse {
    public List<ShopPhoto> recommendGoods;
}
