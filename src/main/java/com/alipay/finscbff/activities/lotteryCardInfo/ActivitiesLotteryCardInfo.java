/*
 * Declares one remote operation that takes a card id and a form and returns the lottery card area
 * content with its daily statistics, all as Wire protobuf messages.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ActivitiesLotteryCardInfo{

    @OperationType("com.alipay.finscbff.activities.lotteryCardInfo.queryLotteryCardInfos")
    @SignCheck
    @CheckLogin
    public queryLotteryCardInfosResultPB queryLotteryCardInfos(
                                                               queryLotteryCardInfosRequestPB request);
}
