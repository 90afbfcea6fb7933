package com.alipay.giftprod.biz.crowd.gw;

import com.alipay.giftprod.biz.crowd.gw.request.TradeOrderCloseReq;
import com.alipay.giftprod.biz.crowd.gw.result.TradeOrderCloseResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Closes an envelope's unpaid trade order. */
public interface GiftTradeOrderService {

    @OperationType("alipay.giftprod.biz.trade.closeOrder")
    TradeOrderCloseResult closeTradeOrder(TradeOrderCloseReq request);
}
