package com.alipay.mobile.stocktrade.rpc.stock.bind;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade that lists the user's securities accounts (bound and under audit).
 */
public interface StockBind {

    @OperationType("com.alipay.wealthbffweb.stock.bind.query")
    @SignCheck
    @CheckLogin
    BindQueryResponse query();
}
