package com.alipay.finscbff.portfolio.news;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the latest news of the user's portfolio.
 */
public interface PortfolioNews {

    @OperationType("com.alipay.wealthbffweb.portfolio.news.queryPortfolioNews")
    @SignCheck
    @CheckLogin
    PortfolioLatestNewsResultPB queryPortfolioNews(PortfolioLatestNewsRequestPB request);
}
