/*
 * Declares the RPC operation "com.alipay.finscbff.portfolio.read.query", which takes no arguments,
 * returns a PortfolioReadResultPB and is marked for login and signature checks.
 */
package com.alipay.finscbff.portfolio.read;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface PortfolioRead {

    @com.alipay.mobile.framework.service.annotation.OperationType("com.alipay.finscbff.portfolio.read.query")
    @CheckLogin
    @SignCheck
    PortfolioReadResultPB query();

}
