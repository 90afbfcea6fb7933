package com.alipay.finscbff.stock.antSector;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the market page's sectors: up to a limit of sectors with their header.
 */
public interface StockAntSector {

    @OperationType("com.alipay.finscbff.stock.antSector.query")
    @SignCheck
    @CheckLogin
    AntSectorResultPB query(AntSectorRequestPB request);
}
