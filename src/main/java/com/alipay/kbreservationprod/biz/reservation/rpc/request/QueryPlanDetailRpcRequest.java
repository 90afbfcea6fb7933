package com.alipay.kbreservationprod.biz.reservation.rpc.request;

public class QueryPlanDetailRpcRequest {
    public String itemId;
    public String shopId;
}
