/*
 * Declares two remote operations, each bound by @OperationType to a fixed operation name and
 * guarded by signature and login checks; neither takes arguments, so the caller is known only
 * through the checked login, and each returns a protobuf response message.
 */
package com.alipay.finscbff.trade.profile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.finscbff.wealth.profile.PortfolioTradeResponsePB;

public interface TradeProfile {

    /**
     * return the user's trading data.
     */
    @SignCheck
    @CheckLogin
    @OperationType("com.alipay.finscbff.trade.profile.queryTradeData")
    public PortfolioTradeResponsePB queryTradeData();

    /**
     * return the trade url for the current customer.
     */
    @SignCheck
    @CheckLogin
    @OperationType("com.alipay.finscbff.trade.profile.queryTradeUrl")
    public TradeUrlResponsePB queryTradeUrl();
}
