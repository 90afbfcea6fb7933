/*
 * Declares one remote operation, query, which takes a PortfolioRecommendRequestPB and returns a
 * PortfolioRecommendResultPB. Framework annotations attach its operation key and two markers.
 */
package com.alipay.finscbff.portfolio.recommend;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface PortfolioRecommend
{

    @OperationType("com.alipay.finscbff.portfolio.recommend.query")
    @SignCheck
    @CheckLogin
    public PortfolioRecommendResultPB query(PortfolioRecommendRequestPB portfolioRecommendRequestPB);
}
