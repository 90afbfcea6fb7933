package com.alipay.mobilecsa.common.service.rpc.response;

public class ShopRecommendGoodsResponse {
    public boolean blockList;
    public boolean templateList;
    public String templateType;
}
