/*
 * Declares the remote record operation, named by its operation-type string, which takes a
 * MarketRefreshGuyRequestPB and answers a MarketRefreshGuyResultPB.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MarketsFreshGuy {
    @OperationType("com.alipay.finscbff.markets.freshGuy.record")
    @SignCheck
    @CheckLogin
    MarketRefreshGuyResultPB record(MarketRefreshGuyRequestPB marketRefreshGuyRequestPB);
}
