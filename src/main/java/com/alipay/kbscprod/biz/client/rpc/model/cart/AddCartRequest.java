package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.Map;

/**
 * 添加购物车
 */
public class AddCartRequest {

    /** 商户id */
    public String shopId;

    /** 商品id */
    public String goodsId;

    /** 商品数量 */
    public Long quantity;

    /** ext */
    public Map<String, String> expandInfo;
}
