/*
 * Declares the two remote operations for the portfolio notice: one returns whether a notice is
 * shown and with which texts, the other takes a subscription request and reports its outcome.
 */
package com.alipay.finscbff.portfolio.checkNotice;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface PortfolioCheckNotice {
    /**
     * 是否显示接口
     */
    @CheckLogin
    @SignCheck
    @OperationType("com.alipay.finscbff.portfolio.checkNotice.checkShow")
    PortfolioShowNoticeResultPB checkShow();

    /**
     * 订阅接口
     */
    @CheckLogin
    @SignCheck
    @OperationType("com.alipay.finscbff.portfolio.checkNotice.subscribe")
    PortfolioSubscriptionResultPB subscribe(PortfolioSubscriptionRequestPB request);

}
