package com.alipay.kbreservationprod.biz.reservation.rpc.result;

public class BaseNonGenericsRpcResponse {
    public String data;
}
