/*
 * Declares six lottery-activity queries on one service interface: queryLotteryInfos and
 * queryPersonalInfo take a request object, while the newcomer, history, season-winner and
 * user-title queries take none. Every method carries an operation-type string plus sign-check and
 * login-check annotations.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ActivitiesLotteryInfo {

    /**
     * Each operation-type string is a literal made of the package path and the method name;
     * renaming a method does not update it, so both must be edited together to stay matched.
     */
    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryLotteryInfos")
    @SignCheck
	@CheckLogin
    queryLotteryInfosResultPB queryLotteryInfos(queryLotteryInfosRequestPB request);

    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryNewComerInfo")
    @SignCheck
    @CheckLogin
    queryNewComerInfoResultPB queryNewComerInfo();

    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryHistoryInfo")
    @SignCheck
    @CheckLogin
    queryHistoryInfoResultPB queryHistoryInfo();

    @OperationType("com.alipay.finscbff.activities.lotteryInfo.querySeasonWinnerInfo")
    @SignCheck
    @CheckLogin
    querySeasonWinnerInfoResultPB querySeasonWinnerInfo();

    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryPersonalInfo")
    @SignCheck
    @CheckLogin
    queryPersonalInfoResultPB queryPersonalInfo(queryPersonalInfoRequestPB request);

    @OperationType("com.alipay.finscbff.activities.lotteryInfo.queryUserTitleInfo")
    @SignCheck
    @CheckLogin
    queryUserTitleInfoResultPB queryUserTitleInfo();
}
