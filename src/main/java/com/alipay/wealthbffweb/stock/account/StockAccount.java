package com.alipay.wealthbffweb.stock.account;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the user's stock broker accounts: the list of brokers to bind or open with.
 */
public interface StockAccount {

    @OperationType("com.alipay.wealthbffweb.stock.account.query")
    @SignCheck
    @CheckLogin
    BrokerQueryResponse query(BrokerListResquest request);
}
