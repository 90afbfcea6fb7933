package com.alipay.kbscprod.biz.client.rpc.model.order;

/**
 * 取消订单出参
 */
public class OrderCancelResponse {

    /** 是否成功 */
    public boolean success = false;

    /** 返回码 */
    public String errorCode;

    /** 错误描述 */
    public String errorMsg;

    /** 口语错误Msg */
    public String tip;

    /** 服务器错误码 */
    public String errorName;

}
