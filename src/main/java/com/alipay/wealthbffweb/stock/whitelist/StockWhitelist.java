package com.alipay.wealthbffweb.stock.whitelist;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade that checks whether the user is on a stock feature's white list.
 */
public interface StockWhitelist {

    @OperationType("com.alipay.wealthbffweb.stock.whitelist.verify")
    @SignCheck
    @CheckLogin
    VerifyResultPB verify(VerifyRequestPB request);
}
