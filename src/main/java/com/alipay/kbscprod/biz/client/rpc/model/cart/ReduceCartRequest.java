package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.Map;

/**
 * 减少购物车商品请求类
 */
public class ReduceCartRequest {

    /** 商户id */
    public String shopId;

    /** 商品id */
    public String goodsId;

    /** 商品数量 */
    public Long quantity;

    /** ext */
    public Map<String, String> expandInfo;
}
