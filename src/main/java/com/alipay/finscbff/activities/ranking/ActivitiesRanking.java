/*
 * Declares one remote call, keyed by its OperationType string and marked SignCheck and CheckLogin,
 * that takes no input and returns a queryRankingResultPB.
 */
package com.alipay.finscbff.activities.ranking;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ActivitiesRanking {
    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryRanking")
    @SignCheck
    @CheckLogin
    queryRankingResultPB queryRanking();
}
