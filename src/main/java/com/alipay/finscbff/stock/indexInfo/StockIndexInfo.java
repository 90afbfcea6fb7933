package com.alipay.finscbff.stock.indexInfo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the companies in an index.
 */
public interface StockIndexInfo {

    @OperationType("com.alipay.finscbff.stock.indexInfo.queryCompany")
    @SignCheck
    @CheckLogin
    IndexInfoCompanyResultPB queryCompany(IndexInfoCompanyRequestPB request);
}
