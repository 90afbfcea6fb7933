package com.alipay.kbreservationprod.biz.reservation.rpc.result;

public class BaseNonGenericsRpcResponse {
    public boolean data;
}
