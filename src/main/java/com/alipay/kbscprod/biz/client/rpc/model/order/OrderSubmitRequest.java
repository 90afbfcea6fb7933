package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.Map;

/**
 * 下单请求参数
 */
public class OrderSubmitRequest {

    /** 订单确认Id */
    public String confirmId;

    /** 店铺ID */
    public String shopId;

    /** 订单来源 */
    public String orderChannel;

    /** 订单备注 */
    public String memo;

    /** ext */
    public Map<String, String> expandInfo;
}
