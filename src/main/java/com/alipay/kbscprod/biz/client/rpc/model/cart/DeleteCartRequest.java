package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.Map;

/**
 * 删除购物车商品请求类
 */
public class DeleteCartRequest {

    /** 商户id */
    public String shopId;

    /** 商品id */
    public String goodsId;

    /** ext */
    public Map<String, String> expandInfo;
}
