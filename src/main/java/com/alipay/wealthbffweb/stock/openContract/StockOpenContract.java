package com.alipay.wealthbffweb.stock.openContract;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade that asks whether a securities account can be opened at an institution, and signs the opening contract.
 */
public interface StockOpenContract {

    @OperationType("com.alipay.wealthbffweb.stock.openContract.openable")
    @SignCheck
    @CheckLogin
    InstOpenQueryResponse openable(InstOpenResquest request);

    @OperationType("com.alipay.wealthbffweb.stock.openContract.createContract")
    @SignCheck
    @CheckLogin
    ContractQueryResponse createContract(ContractResquest request);
}
