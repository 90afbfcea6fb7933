package com.alipay.giftprod.biz.crowd.gw.result;

import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;

/** Reply to closing a trade order; resultCode tells how the order ended. */
public class TradeOrderCloseResult extends CommonResult implements Serializable {
}
