package com.alipay.finscbff.activities.betting;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 投注相关RPC接口
 */
public interface ActivitiesBetting {

    /**
     * 投注信息查询
     */
    @OperationType(value = "com.alipay.finscbff.activities.betting.queryBettingInfo")
    @SignCheck
    @CheckLogin
    QueryBettingInfoResultPB queryBettingInfo(QueryBettingInfoRequestPB request);

    /**
     * 进行投注
     */
    @OperationType(value = "com.alipay.finscbff.activities.betting.doBetting")
    @SignCheck
    @CheckLogin
    DoBettingResultPB doBetting(DoBettingRequestPB request);
}
