package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.Map;

/**
 * 取消订单请求
 */
public class OrderCancelRequest {

    /** 订单号 */
    public String orderNo;

    /** 退款原因 */
    public String refundReason;

    /** 用户id */
    public String userId;

    /** 调用方来源 */
    public String channel;

    /** ext */
    public Map<String, String> expandInfo;
}
