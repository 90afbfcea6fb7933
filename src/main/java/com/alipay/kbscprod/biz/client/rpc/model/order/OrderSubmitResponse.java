package com.alipay.kbscprod.biz.client.rpc.model.order;

/**
 * 下单出参
 */
public class OrderSubmitResponse {

    /** 是否成功 */
    public boolean  success         = false;

    /** 返回码 */
    public String   errorCode;

    /** 错误描述 */
    public String   errorMsg;

    /** 口语错误Msg */
    public String   tip;

    /** 服务器错误码 */
    public String   errorName;

    /** 订单编号 */
    public String   orderId;

    /** MOC订单号 */
    public String   mocOrderNo;

    /** 交易单号 */
    public String   tradeNo;

    /** 收银台id */
    public String   cashierId;

    /** 调起入口 */
    public String   dispatchTarget;
}
