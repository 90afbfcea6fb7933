package com.alipay.distinguishprod.common.service.gw.api.activity;

import com.alipay.distinguishprod.common.service.gw.request.activity.ActivityQueryReqPB;
import com.alipay.distinguishprod.common.service.gw.result.activity.ActivityQueryResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 查询活动相关信息
 */
public interface ARActivityManager {
	/**
	 * 查询ar活动
	 * @param actQryReq
	 */
    @OperationType("alipay.distinguishprod.activity.query")
    @SignCheck
    @CheckLogin
    public ActivityQueryResultPB query(ActivityQueryReqPB actQryReq);
}
