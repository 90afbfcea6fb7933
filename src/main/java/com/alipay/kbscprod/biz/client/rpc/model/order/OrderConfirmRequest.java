package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.Map;

/**
 * 确认订单页 查询请求实体
 */
public class OrderConfirmRequest {

    /** 店铺Id */
    public String shopId;

    /** 城市编码 */
    public String cityId;

    /** 地址Id */
    public String addressId;

    /** ext */
    public Map<String, String> expandInfo;
}
