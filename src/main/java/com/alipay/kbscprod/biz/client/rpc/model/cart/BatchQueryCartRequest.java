package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.Map;

/**
 * 批量查询购物车请求类
 */
public class BatchQueryCartRequest {

    /** 商户id */
    public String shopId;

    /** ext */
    public Map<String, String> expandInfo;
}
