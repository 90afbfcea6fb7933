package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.Map;

/**
 * 清空购物车请求类
 */
public class ClearCartRequest {

    /** 商户id */
    public String shopId;

    /** ext */
    public Map<String, String> expandInfo;
}
