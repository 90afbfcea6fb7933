package com.alipay.giftprod.biz.crowd.gw.request;

import java.io.Serializable;

/** The order to close and its product type. */
public class TradeOrderCloseReq implements Serializable {

    public String orderNo;

    public int prodType;
}
