package com.alipay.mobilecsa.common.service.rpc.response;

import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhotoTab;

import java.util.List;

public class ShopPhotoQueryByPageResponse extends BaseRpcResponse {
    public List<ShopPhoto> goods;
    public boolean hasNextPage;
    public int pageOffset;
    public int pageSize;
    public List<ShopPhotoTab> tabs;
}
