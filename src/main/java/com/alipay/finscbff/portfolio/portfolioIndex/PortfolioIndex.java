package com.alipay.finscbff.portfolio.portfolioIndex;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the indexes shown at the top of the watch list. Takes no arguments.
 */
public interface PortfolioIndex {

    @OperationType("com.alipay.finscbff.portfolio.portfolioIndex.query")
    @SignCheck
    @CheckLogin
    PortfolioIndexResultPB query();
}
