/*
 * Declares the remote call that maps a PlateConstituentRequestPB to a PlateConstituentResultPB,
 * bound to an operation name and tagged with SignCheck and CheckLogin.
 */
package com.alipay.finscbff.markets.sector;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MarketsSector {
    /**
     * 查询行业板块股票
     */
    @OperationType("alipay.secuprod.stock.profession.list.data")
    @SignCheck
    @CheckLogin
    PlateConstituentResultPB data(PlateConstituentRequestPB request);
}
