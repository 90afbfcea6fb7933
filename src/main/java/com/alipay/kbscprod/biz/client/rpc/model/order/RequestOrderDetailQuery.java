package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.Map;

/**
 * 订单详情查询请求参数
 */
public class RequestOrderDetailQuery {

    /** 订单编号 */
    public String orderId;

    /** Expand */
    public Map<String, String> expandInfo;
}
