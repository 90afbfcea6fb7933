package com.alipay.mobilecsa.common.service.rpc.response;

public class ShopRecommendGoodsResponse {
    public String blockList;
    public String templateList;
    public String templateType;
}
