/*
 * Declares the three RPC operations of the stock profile service, each taking no arguments, marked
 * with SignCheck and CheckLogin, and bound by OperationType to a remote operation name. apply
 * returns a StockProfileApplyResultPB, config returns a TradeTabResponsePB, and queryTradeData
 * returns a PortfolioTradeResponsePB.
 */
package com.alipay.finscbff.wealth.profile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface WealthProfile
{
    @OperationType(value = "com.alipay.wealthbffweb.stock.profile.apply")
    @SignCheck
    @CheckLogin
    StockProfileApplyResultPB apply();

    @OperationType(value = "com.alipay.wealthbffweb.stock.profile.config")
    @SignCheck
    @CheckLogin
    TradeTabResponsePB config();

    @OperationType(value = "com.alipay.wealthbffweb.stock.profile.queryTradeData")
    @SignCheck
    @CheckLogin
    PortfolioTradeResponsePB queryTradeData();
}
